/*
 * Carries the signed-in user through a Parcel as six strings, in one fixed order: user_id,
 * display_name, avatar, birthday, account_type, email. There are no setters; the empty constructor
 * leaves every field null for a reflection-based mapper.
 */
package vn.belvivo.com.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The signed-in user from the login answer ("user"). Parcelable, because LoginActivity hands it
 * back in its result intent under "user".
 */
public class User implements Parcelable {
    private String user_id;
    private String display_name;
    private String avatar;
    /**
     * Kept as the string received; nothing here parses it as a date.
     */
    private String birthday;
    private String account_type;
    private String email;

    public User() {
    }

    /**
     * Must follow writeToParcel exactly. All six values are strings, so a slip would pass
     * silently, for example handing the email to account_type.
     */
    protected User(Parcel in) {
        user_id = in.readString();
        display_name = in.readString();
        avatar = in.readString();
        birthday = in.readString();
        account_type = in.readString();
        email = in.readString();
    }

    /**
     * Parcel finds this static field by the name CREATOR when the user is read back from the
     * result intent, so the name must stay.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user_id);
        dest.writeString(display_name);
        dest.writeString(avatar);
        dest.writeString(birthday);
        dest.writeString(account_type);
        dest.writeString(email);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAccount_type() {
        return account_type;
    }

    public String getEmail() {
        return email;
    }
}

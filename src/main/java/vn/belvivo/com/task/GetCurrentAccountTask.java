/*
 * Runs the account lookup through the given client on a worker thread and reports back once on the
 * main thread: onError with the caught DbxException, otherwise onComplete with the account. Being
 * an AsyncTask, an instance can be executed only once.
 */
package vn.belvivo.com.task;

import android.os.AsyncTask;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.users.FullAccount;

/**
 * Asks Dropbox for the signed-in account in the background; the callback runs on the main thread.
 */
public class GetCurrentAccountTask extends AsyncTask<Void, Void, FullAccount> {

    public interface Callback {
        void onComplete(FullAccount result);

        void onError(Exception e);
    }

    private final DbxClientV2 mDbxClient;
    private final Callback mCallback;
    /**
     * Set only by the background step; onPostExecute picks the callback by this field rather than
     * by a null account.
     */
    private Exception mException;

    public GetCurrentAccountTask(DbxClientV2 dbxClient, Callback callback) {
        mDbxClient = dbxClient;
        mCallback = callback;
    }

    @Override
    protected FullAccount doInBackground(Void... params) {
        try {
            return mDbxClient.users().getCurrentAccount();
        } catch (DbxException e) {
            mException = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(FullAccount account) {
        if (mException != null) {
            mCallback.onError(mException);
        } else {
            mCallback.onComplete(account);
        }
    }
}

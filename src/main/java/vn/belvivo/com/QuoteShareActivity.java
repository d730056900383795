/*
 * Shows a quote over a background picture and turns the composed frame into an image to save or
 * share. onCreate binds the views and fills the list of fifteen bundled drawables. It then runs
 * getExtrarData, createPresenter, createAdapter and loadData in that order, because loadData needs
 * both the intent text and the filled list. The background can come from a drawable id
 * (changeImage), the camera, the gallery or the Unsplash screen, and the last three arrive through
 * onActivityResult. Each share or save handler draws the picture FrameLayout into a bitmap at its
 * current size. The share handlers write that bitmap through saveBitmap and pass its file Uri to
 * Facebook, Messenger, Instagram or any ACTION_SEND target.
 */
package vn.belvivo.com;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ctrlplusz.anytextview.AnyTextView;
import com.facebook.messenger.MessengerUtils;
import com.facebook.messenger.ShareToMessengerParams;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;

import rx.functions.Action1;

import vn.belvivo.com.adapter.QuotePictureAdapter;
import vn.belvivo.com.base.BaseActivity;
import vn.belvivo.com.commons.Constants;
import vn.belvivo.com.utils.AnalyticsUtils;
import vn.belvivo.com.utils.DialogUtils;
import vn.belvivo.com.utils.LogUtils;
import vn.belvivo.com.utils.Utils;
import vn.belvivo.com.view.QuoteShareView;
import vn.belvivo.com.widget.AutoResizeTextView;

public class QuoteShareActivity extends BaseActivity implements QuoteShareView {
    @Bind(R.id.background_image) ImageView background_image;
    @Bind(R.id.quote_book) AnyTextView quote_book;
    @Bind(R.id.quote_author) AnyTextView quote_author;
    @Bind(R.id.quote_text) AutoResizeTextView quote_text;
    @Bind(R.id.picture_list) RecyclerView picture_list;
    @Bind(R.id.picture) FrameLayout picture;
    @Bind(R.id.fb_share) ImageView fb_share;
    @Bind(R.id.mess_share) ImageView mess_share;
    @Bind(R.id.ins_share) ImageView ins_share;
    @Bind(R.id.more_share) ImageView more_share;

    /**
     * The quote from the intent, with at most one leading and one trailing newline removed in
     * getExtrarData.
     */
    private String text;
    /**
     * Drawable ids for the bundled backgrounds. Both the thumbnail adapter and the random pick in
     * loadData read this list, so it must be filled before createAdapter and loadData run.
     */
    ArrayList<Integer> resource_list = new ArrayList<>();
    private String book_name;
    private String author;
    @OnClick(R.id.imgBack)
    void back(){
        finish();
    }

    @OnClick(R.id.imgSearch)
    void camera(){
        // The positive button opens the camera, the negative one the gallery, the neutral one Unsplash.
        DialogUtils.showDialogCamera(this,new MaterialDialog.ButtonCallback(){
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                // From Android 6.0 the camera permission must be granted at runtime. Below that it
                // is granted at install, so the else branch opens the camera directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    RxPermissions.getInstance(QuoteShareActivity.this)
                            .request(Manifest.permission.CAMERA)
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean granted) {
                                    if (granted) { // Đồng ý
                                        AnalyticsUtils.sendEvent(QuoteShareActivity.this, "camera_quote_click");
                                        // With EXTRA_OUTPUT set, the camera writes to this file
                                        // and the result intent need not carry the image.
                                        // onActivityResult therefore rebuilds the same path for
                                        // request 2418. The name ends in _quote_2.png, which
                                        // differs from saveBitmap's _quote.png, so sharing does
                                        // not overwrite the photo.
                                        File takePhoto = new File(Constants.DIR_DOWNLOAD + File.separator +  getResources().getString(R.string.app_name) + "_quote_2.png");
                                        Uri takePhotoUri = Uri.fromFile(takePhoto);
                                        Intent cameraPhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        cameraPhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, takePhotoUri);
                                        startActivityForResult(cameraPhotoIntent, 2418);
                                    } else {
                                        // Oups permission denied
                                        Toast.makeText(QuoteShareActivity.this, R.string.no_permission_camera, Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                }else {
                    // These steps repeat the granted branch above. Both branches must use the same
                    // file name and request code 2418 that onActivityResult expects.
                    AnalyticsUtils.sendEvent(QuoteShareActivity.this, "camera_quote_click");
                    File takePhoto = new File(Constants.DIR_DOWNLOAD + File.separator +  getResources().getString(R.string.app_name) + "_quote_2.png");
                    Uri takePhotoUri = Uri.fromFile(takePhoto);
                    Intent cameraPhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraPhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, takePhotoUri);
                    startActivityForResult(cameraPhotoIntent, 2418);
                }
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                AnalyticsUtils.sendEvent(QuoteShareActivity.this, "gallery_quote_click");
                // Request 1824 returns the picked image's Uri in data.getData(), which
                // onActivityResult loads.
                Intent picPhotoIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(picPhotoIntent, 1824);
            }

            @Override
            public void onNeutral(MaterialDialog dialog) {
                super.onNeutral(dialog);
                startUnsplash();
            }
        });

    }

    @OnClick(R.id.fb_share)
    void fbShare(){
        // Shares only when the Facebook app package is installed. Otherwise it shows a toast, and
        // no bitmap or file is made.
        if(Utils.isPackageExisted(QuoteShareActivity.this, "com.facebook.katana")){
            // The bitmap takes the FrameLayout's current width and height, and draw() renders its
            // children (the background and the quote texts) into it. The shared image is therefore
            // the frame exactly as shown on screen.
            Bitmap bm1 = Bitmap.createBitmap(picture.getWidth(),picture.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas1 = new Canvas(bm1);
            picture.draw(canvas1);

            // saveBitmap overwrites one shared file, so each share replaces the previous image. It
            // returns null when writing fails, and the share stops there.
            File pictureFile = saveBitmap(bm1);
            if (pictureFile == null) return;
            LogUtils.e(picture.getWidth() + "    " + picture.getHeight() + "    " + pictureFile.getAbsolutePath());
            AnalyticsUtils.sendEvent(QuoteShareActivity.this, "fb_share_quote_click");
            SharePhoto photo = new SharePhoto.Builder().setImageUrl(Uri.fromFile(pictureFile)).build();
            SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build();
            ShareDialog.show(QuoteShareActivity.this, content);
        }else {
            Toast.makeText(QuoteShareActivity.this, getString(R.string.fb_notfound), Toast.LENGTH_LONG).show();
        }

    }

    @OnClick(R.id.mess_share)
    void messShare(){
        // Checks for the Messenger package the same way fbShare checks for Facebook.
        if(Utils.isPackageExisted(QuoteShareActivity.this, "com.facebook.orca")){
            Bitmap bm1 = Bitmap.createBitmap(picture.getWidth(),picture.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas1 = new Canvas(bm1);
            picture.draw(canvas1);

            File pictureFile = saveBitmap(bm1);
            if (pictureFile == null) return;
            String mimeType = "image/jpeg";
            AnalyticsUtils.sendEvent(QuoteShareActivity.this, "mess_share_quote_click");
            ShareToMessengerParams shareToMessengerParams = ShareToMessengerParams.newBuilder(Uri.fromFile(pictureFile), mimeType).build();
            // Request code 123 has no case in onActivityResult, so a result from it falls into the
            // else branch, which only reloads selectedImage.
            MessengerUtils.shareToMessenger(QuoteShareActivity.this, 123, shareToMessengerParams);
        }else {
            Toast.makeText(QuoteShareActivity.this, getString(R.string.mess_notfound), Toast.LENGTH_LONG ).show();
        }
    }

    @OnClick(R.id.imgSave)
    void saveImage(){
        // Saving checks for no installed app. It keeps a new timestamped file each time, instead
        // of the single fixed file the share handlers overwrite.
        Bitmap bm1 = Bitmap.createBitmap(picture.getWidth(),picture.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(bm1);
        picture.draw(canvas1);
        saveBitmaptoStorage(bm1);
    }

    @OnClick(R.id.ins_share)
    void ins_share(){
        if(Utils.isPackageExisted(QuoteShareActivity.this, "com.instagram.android")){
            // The intent is built before the bitmap is drawn, but it is only started if saveBitmap
            // succeeds.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");

            Bitmap bm1 = Bitmap.createBitmap(picture.getWidth(),picture.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas1 = new Canvas(bm1);
            picture.draw(canvas1);

            File pictureFile = saveBitmap(bm1);
            if (pictureFile == null) return;
            AnalyticsUtils.sendEvent(QuoteShareActivity.this, "ins_share_quote_click");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pictureFile));
            // setPackage restricts the send to Instagram's own activities, so other apps are not
            // offered.
            shareIntent.setPackage("com.instagram.android");
            startActivity(shareIntent);

        }else {
            Toast.makeText(QuoteShareActivity.this, getString(R.string.ins_notfound), Toast.LENGTH_LONG).show();
        }
    }

    @OnClick(R.id.more_share)
    void more_share(){
        // Unlike the other share buttons, this one checks no package. It sends the saved PNG to
        // any app that accepts ACTION_SEND with image/png.
        Bitmap bm1 = Bitmap.createBitmap(picture.getWidth(),picture.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(bm1);
        picture.draw(canvas1);
        File pictureFile = saveBitmap(bm1);
        if (pictureFile == null) return;
        LogUtils.e(picture.getWidth() + "    " + picture.getHeight() + "    " + pictureFile.getAbsolutePath());

        Uri bmpUri = Uri.fromFile(pictureFile);
        AnalyticsUtils.sendEvent(QuoteShareActivity.this, "mail_share_quote_click");
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        // FLAG_ACTIVITY_NEW_TASK starts the receiving activity in a separate task from this
        // screen.
        shareIntent .setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);

        shareIntent .putExtra( Intent.EXTRA_STREAM , bmpUri );
        shareIntent .setType( "image/png" ) ;
        startActivity(shareIntent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_share);
        ButterKnife.bind(this);

        AnalyticsUtils.sendScreen(this, "share_quote_screen");
        resource_list.clear();
        // The order of these ids fixes the order of the thumbnails and the range of the random
        // index in loadData (0 to 14).
        resource_list.add(R.drawable.anh1);
        resource_list.add(R.drawable.anh2);
        resource_list.add(R.drawable.anh3);
        resource_list.add(R.drawable.anh4);
        resource_list.add(R.drawable.anh5);
        resource_list.add(R.drawable.anh6);
        resource_list.add(R.drawable.anh7);
        resource_list.add(R.drawable.anh8);
        resource_list.add(R.drawable.anh9);
        resource_list.add(R.drawable.anh10);
        resource_list.add(R.drawable.anh11);
        resource_list.add(R.drawable.anh12);
        resource_list.add(R.drawable.anh13);
        resource_list.add(R.drawable.anh14);
        resource_list.add(R.drawable.anh15);

        // The order matters: getExtrarData sets text, book_name and author, which loadData
        // displays, and createAdapter must receive the filled list.
        getExtrarData();
        createPresenter();
        createAdapter();
        loadData();
    }

    @Override
    public void getExtrarData() {
        // Precondition: the intent carries quote_text, since startsWith is called on it directly.
        // A missing book name or author ends up as the word null in loadData's concatenation.
        if(getIntent() != null){
            text = getIntent().getStringExtra("quote_text");
            book_name = getIntent().getStringExtra("quote_book_name");
            author = getIntent().getStringExtra("quote_author");
            // Strips one newline at each end. For example, "\nABC\n" becomes "ABC", but "\n\nABC"
            // keeps one leading newline.
            if(text.startsWith("\n")){
                text = text.substring(1);
            }
            if(text.endsWith("\n")){
                text = text.substring(0,text.length()-1);
            }
        }
    }

    @Override
    public void configToolbar() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: the photo is read back from the fixed file path, not from data.
        if (requestCode == 2418 && resultCode == RESULT_OK) {
            File takePhoto = new File(Constants.DIR_DOWNLOAD + File.separator +  getResources().getString(R.string.app_name) + "_quote_2.png");
            // selectedImage remembers the camera or gallery pick so the else branch can reload it
            // when another request returns.
            selectedImage = Uri.fromFile(takePhoto);
            try {
                // Disk caching is turned off because the camera always writes to the same Uri. A
                // cached copy would show the previous photo.
                Glide.with(QuoteShareActivity.this)
                        .load(selectedImage)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(background_image);
            } catch (Exception e) {
                LogUtils.e(e.toString());
            }
        }
        // chon tu thu vien
        else if (requestCode == 1824 && resultCode == RESULT_OK) {
            // A gallery result without data is ignored, and the background stays as it was.
            if (data == null) {
            } else {
                selectedImage = data.getData();
                Glide.with(QuoteShareActivity.this)
                        .load(selectedImage)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(background_image);
            }
        }else if(requestCode == 65 && resultCode == RESULT_OK){
            // Unsplash result: the picture URL arrives in the picUrl extra. selectedImage is
            // cleared so later results do not bring back an older camera or gallery pick.
            if(data != null){
                String picUrl = data.getStringExtra("picUrl");
                selectedImage = null;
                Glide.with(QuoteShareActivity.this)
                        .load(picUrl)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(background_image);
            }
        }else {
            // Any other result lands here, including a cancelled camera or gallery request and the
            // Messenger request 123. It reloads the last camera or gallery pick, if there is one.
            if(selectedImage != null){
                Glide.with(QuoteShareActivity.this)
                        .load(selectedImage)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(background_image);
            }
        }
    }

    @Override
    public void createPresenter() {

    }

    @Override
    public void createAdapter() {
        // A horizontal strip in normal order. The adapter receives one fifth of the screen height,
        // for example 384 px on a screen 1920 px tall.
        picture_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        picture_list.setAdapter(new QuotePictureAdapter(resource_list, this, this, Utils.getHeightScreen(this)/5));
    }

    /**
     * The camera or gallery image last picked, reloaded when another request comes back; null
     * until one is picked, and again once an Unsplash result or a bundled drawable replaces it.
     */
    Uri selectedImage = null;

    @Override
    public void loadData() {
        Random rand = new Random();
        // nextInt(size) returns 0 to size-1, so 0 to 14 for the fifteen drawables. An empty list
        // would throw, which is why onCreate fills it first.
        int g = rand.nextInt(resource_list.size());
        Glide.with(QuoteShareActivity.this)
                .load(resource_list.get(g))
                .into(background_image);

        // The book name and author are wrapped in <b> and parsed as HTML, so after the fixed
        // prefix only the name shows in bold.
        quote_book.setText(Html.fromHtml("trích từ <b>" + book_name + "</b>"));
        // The quote is shown between straight double-quote characters. The log line below prints
        // it both without and with them.
        quote_text.setText("\"" + text +"\"");
        LogUtils.e(text + "     " + "\"" + text +"\"");
        quote_author.setText(Html.fromHtml("của <b>" + author + "</b>"));
    }

    /**
     * Swaps the background to the given drawable id, which replaces any picked image.
     */
    @Override
    public void changeImage(int id) {
        // Cleared so a later unrelated activity result does not restore an older camera or gallery
        // image over this drawable.
        selectedImage = null;
        Glide.with(QuoteShareActivity.this)
                .load(id)
                .into(background_image);
    }

    @Override
    public void startUnsplash() {
        Intent intent = new Intent(QuoteShareActivity.this, UnsplashActivity.class);
        // Request code 65 is the one for which onActivityResult reads the picUrl extra.
        startActivityForResult(intent, 65);
    }

    /**
     * Adds the bitmap to MediaStore with an empty title and description, and parses the location
     * string it returns into a Uri.
     */
    public static Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "", "");
        return Uri.parse(path);
    }

    /**
     * Writes the bitmap as a PNG to one fixed file in Constants.DIR_DOWNLOAD, deleting any earlier
     * copy first. The file is made world-readable so apps that receive its file Uri can open it.
     * Returns null, after telling the user, if any step throws.
     */
    private File saveBitmap(Bitmap bm1){
        // Stays null if the catch runs, and null is what callers check for before sharing.
        File pictureFile = null;
        try
        {
            pictureFile = new File(Constants.DIR_DOWNLOAD,  getResources().getString(R.string.app_name) + "_quote.png");
            if (pictureFile.exists()) {
                pictureFile.delete();
            }
            FileOutputStream out = new FileOutputStream(pictureFile);
            bm1.compress(Bitmap.CompressFormat.PNG, 100 , out);

            out.flush();
            out.close();
            pictureFile.setReadable(true, false);
        }
        catch (Exception e)
        {
            pictureFile = null;
            Toast.makeText(QuoteShareActivity.this, "Đã có lỗi xảy ra.", Toast.LENGTH_SHORT).show();
        }
        return pictureFile;
    }

    /**
     * Saves the bitmap as a PNG under the app's folder on external storage. The millisecond
     * timestamp in the name means each save adds a new file rather than replacing one.
     */
    private void saveBitmaptoStorage(Bitmap bm1){
        try
        {
            // The app folder and then its quotes subfolder are created one level at a time,
            // because mkdir does not create missing parents.
            File appFolder = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));
            if(!appFolder.exists())
            {
                appFolder.mkdir();
            }

            File quotesFolder = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + File.separator + "quotes");
            if(!quotesFolder.exists())
            {
                quotesFolder.mkdir();
            }

            // The write goes to Constants.DIR_QUOTE. It succeeds only if that directory exists,
            // since FileOutputStream does not create folders.
            File pictureFile = new File(Constants.DIR_QUOTE,
                    getResources().getString(R.string.app_name) + "_quote" + "_" + System.currentTimeMillis() + ".png");

            FileOutputStream out = new FileOutputStream(pictureFile);
            bm1.compress(Bitmap.CompressFormat.PNG, 100 , out);
            out.flush();
            out.close();

            // set readable permission
            pictureFile.setReadable(true, false);
            // Tell the media scanner about the new file so that it is
            // immediately available to the user.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(pictureFile);
            mediaScanIntent.setData(contentUri);
            this.sendBroadcast(mediaScanIntent);
            Toast.makeText(QuoteShareActivity.this, "Đã lưu tại " + Constants.DIR_QUOTE, Toast.LENGTH_LONG).show();
        }
        catch (Exception e)
        {
            // A failure is only logged, with no toast, whereas saveBitmap tells the user.
            LogUtils.e(e.toString());
        }
    }
}

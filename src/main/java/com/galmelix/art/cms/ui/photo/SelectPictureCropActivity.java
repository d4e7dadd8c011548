/*
 * Lets the user pick one picture from the device's MediaStore, grouped by directory, or take a new
 * one with the camera, then hands the result back to the caller according to the "startType"
 * extra. onCreate calls initViews, which builds the grid and the folder list and finally calls
 * loadImages to fill the shared folders list, whose entry 0 is the all-pictures folder. A grid tap
 * or a camera capture either returns a file path at once under "userPhoto" (for
 * "upate_message_photo") or opens UserPhotoCropActivity (for "upate_user_photo" and
 * "upate_user_bg"). That screen's result comes back through onActivityResult and is passed on. The
 * capture target is kept in photoPath and survives recreation through the saved instance state,
 * because the result is read from that file.
 */
package com.galmelix.art.cms.ui.photo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.PermissionChecker;

import com.galmelix.art.cms.R;
import com.galmelix.art.cms.ui.activity.mine.headphoto.adapter.FolderListAdapter;
import com.galmelix.art.cms.ui.activity.mine.headphoto.adapter.ImageFolder;
import com.galmelix.art.cms.ui.activity.mine.headphoto.adapter.ImageGridAdapter;
import com.galmelix.art.cms.ui.activity.mine.headphoto.adapter.ImageItem2;
import com.galmelix.art.cms.ui.photo.squarecrop.UserPhotoCropActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.BitmapUtil;
import unnamed.FileUriUtil;
import unnamed.ImageDirUtil;
import unnamed.LogUtil;
import unnamed.PhotoNameUtil;
import unnamed.PromptDialog;

public class SelectPictureCropActivity extends Activity {
    private ContentResolver contentResolver;
    private ListView folderListView;
    private GridView gridView;

    private FolderListAdapter folderAdapter;
    private ImageGridAdapter imageAdapter;

    /**
     * Maps a directory's absolute path to that folder's index in folders; used only while
     * loadImages scans, and set to null afterwards.
     */
    private HashMap<String, Integer> folderIndexes = new HashMap<>();
    /**
     * Folders shown in the list; index 0 is allFolder, added by initViews before loadImages
     * appends one entry per directory.
     */
    private ArrayList<ImageFolder> folders = new ArrayList<>();

    private ArrayList<String> selectedImages = new ArrayList<>();

    private Context context;

    private ImageFolder allFolder;
    private ImageFolder currentFolder;
    /**
     * Target file of the current camera capture, imageDir plus a generated name; read in
     * onActivityResult and saved in onSaveInstanceState.
     */
    private String photoPath;
    private String imageDir;

    /**
     * Decides what a pick or a capture leads to; read from the launching intent's "startType"
     * extra in initViews.
     */
    private String startType = "";

    private String cropPath = "";

    private PromptDialog promptDialog;

    public SelectPictureCropActivity() {
        // The handler is created but not kept
        new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                SelectPictureCropActivity.this.takePhoto();
            }
        };
    }

    /**
     * Adds every image in external MediaStore to allFolder and groups the same paths by parent
     * directory into folders. Rows come newest first (date_modified DESC), so the first path seen
     * for a directory, stored as its first image, is that directory's newest picture. A path
     * without a parent lands in allFolder only.
     */
    private void loadImages() {
        Cursor cursor = this.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data"}, "", null, "date_modified DESC");
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex("_data");

            do {
                String imagePath = cursor.getString(columnIndex);
                this.allFolder.images.add(new ImageItem2(imagePath));
                File parentFile = (new File(imagePath)).getParentFile();
                if (parentFile != null) {
                    String dirPath = parentFile.getAbsolutePath();
                    ImageFolder folder;
                    if (!this.folderIndexes.containsKey(dirPath)) {
                        folder = new ImageFolder();
                        folder.setDir(dirPath);
                        folder.setFirstImagePath(imagePath);
                        this.folders.add(folder);
                        // indexOf returns the entry just appended, folders.size() - 1; since
                        // allFolder sits at 0, the first directory gets 1, e.g. two directories
                        // get 1 and 2.
                        this.folderIndexes.put(dirPath, this.folders.indexOf(folder));
                    } else {
                        folder = this.folders.get(this.folderIndexes.get(dirPath));
                    }

                    folder.images.add(new ImageItem2(imagePath));
                }
            } while (cursor.moveToNext());
        }

        cursor.close();
        // The map is only needed during the scan, so it is dropped here.
        this.folderIndexes = null;
    }

    private void initImageDir() {
        imageDir = ImageDirUtil.getImageDir(this);
    }

    /**
     * Must run after context and contentResolver are set in onCreate. It reads startType, resolves
     * imageDir for camera output, wires both adapters to the shared folders list and ends with
     * loadImages, so the grid starts on allFolder.
     */
    private void initViews() {
        startType = getIntent().getStringExtra("startType");

        initImageDir();
        allFolder = new ImageFolder();
        allFolder.setDir(getString(R.string.pic_all_root));
        currentFolder = allFolder;
        folders.add(currentFolder);

        // btn_ok is hidden, so a pick ends the screen through the grid handler or onActivityResult
        // instead of ok.
        findViewById(R.id.btn_ok).setVisibility(View.GONE);
        gridView = findViewById(R.id.gridview);
        imageAdapter = new ImageGridAdapter(context) {
            // Cell 0 is the camera cell; the folder's images follow it.
            @Override
            public int getCount() {
                return super.getCount() + 1;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (position > 0) {
                    // Shift by one to skip the camera cell, e.g. grid position 3 shows folder
                    // image 2. A recycled camera cell is a bare ImageView, so it is not handed to
                    // the base adapter for reuse.
                    return super.getView(position - 1, convertView instanceof ImageView ? null : convertView, parent);
                }
                ImageView camera = new ImageView(context);
                camera.setImageResource(R.mipmap.ic_photograph);
                return camera;
            }
        };
        // The grid opens on allFolder.
        imageAdapter.selectedFolder = folders.get(0);
        gridView.setAdapter(imageAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                if (position == 0) {
                    requestCameraPermission();
                } else {
                    List<ImageItem2> images = imageAdapter.selectedFolder.images;
                    // Same one-position shift as getView.
                    ImageItem2 imageItem = images.get(position - 1);
                    if (startType.equals("upate_user_photo") || startType.equals("upate_user_bg")) {
                        String tips = getString(R.string.img_too_big_type_two);
                        // Limits for profile and background pictures: each side at most 6000, and
                        // width*height*4 at most 98,000,000. Example: 5000x5000 passes the side
                        // checks but gives 100,000,000 and is refused; 4000x6000 gives 96,000,000
                        // and is accepted. The side checks run first, so the product is at most
                        // 6000*6000*4 = 144,000,000 and stays within int range.
                        if (Integer.parseInt(imageItem.getWidth()) > 6000) {
                            showPromptDialog(tips);
                            return;
                        }
                        if (Integer.parseInt(imageItem.getHeight()) > 6000) {
                            showPromptDialog(tips);
                            return;
                        }
                        if (Integer.parseInt(imageItem.getWidth()) * Integer.parseInt(imageItem.getHeight()) * 4 > 100 * 980 * 1000) {
                            showPromptDialog(tips);
                            return;
                        }

                        final String tempImageName = PhotoNameUtil.createName();
                        cropPath = ImageDirUtil.getImageDir(context);
                        cropPath = cropPath + tempImageName;
                        Uri out = Uri.fromFile(new File(imageAdapter.selectedFolder.images.get(position - 1).path));

                        String path = imageAdapter.selectedFolder.images.get(position - 1).path;
                        // The 200 here matches case 200 in onActivityResult, which passes the crop
                        // result straight back; scale is 1 for the profile photo and 0.36 for the
                        // background.
                        UserPhotoCropActivity.launchWithScale(SelectPictureCropActivity.this, path, 200, startType.equals("upate_user_photo") ? 1 : 0.36f);
                    }

                    // Message pictures get the same size limits but no crop: the original file
                    // path is returned at once under "userPhoto". For any other startType a tap on
                    // an image does nothing.
                    if (startType.equals("upate_message_photo")) {
                        String tips = getString(R.string.img_too_big_type_two);
                        if (Integer.parseInt(imageItem.getWidth()) > 6000) {
                            showPromptDialog(tips);
                            return;
                        }
                        if (Integer.parseInt(imageItem.getHeight()) > 6000) {
                            showPromptDialog(tips);
                            return;
                        }
                        if (Integer.parseInt(imageItem.getWidth()) * Integer.parseInt(imageItem.getHeight()) * 4 > 100 * 980 * 1000) {
                            showPromptDialog(tips);
                            return;
                        }

                        String sysCropPath = imageAdapter.selectedFolder.images.get(position - 1).path;
                        LogUtil.getInstance().d("要返回的路径 sysCropPath ", sysCropPath + "");
                        Intent intent = new Intent();
                        intent.putExtra("userPhoto", sysCropPath);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }


            }
        });


        folderListView = findViewById(R.id.listview);
        folderAdapter = new FolderListAdapter(context);
        folderAdapter.selectedFolder = currentFolder;
        folderAdapter.folders = folders;
        folderListView.setAdapter(folderAdapter);
        folderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid switches to the tapped folder; list positions line up with folders, so
                // position 0 is allFolder.
                imageAdapter.selectedFolder = folders.get(position);
                Log.d("zyh", position + "" + "-------" + currentFolder.getName() + "----" + currentFolder.images.size());
                hideFolderList();
                imageAdapter.notifyDataSetChanged();
            }
        });

        loadImages();
    }


    /**
     * Starts the camera only once CAMERA is granted. Before Android M, permissions are granted at
     * install, so it goes straight to takePhoto. If the system says a rationale should be shown, a
     * dialog offers this app's details settings screen; otherwise the permission is requested with
     * code 7 and onRequestPermissionsResult continues.
     */
    private void requestCameraPermission() {
        LogUtil.getInstance().d("Build.VERSION.SDK_INT=", Build.VERSION.SDK_INT + "");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检查当前是否有相机权限
            int i = PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA);
            boolean b = i == PackageManager.PERMISSION_GRANTED;
            LogUtil.getInstance().d("i =" + i, " 授权返回值为： " + PackageManager.PERMISSION_GRANTED);
            if (!b) {
                //如果没有，判断是否需要提示用户去打开
                boolean b1 = this.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
                LogUtil.getInstance().d("b1 ", " " + b1);
                if (b1) {
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.check_carmer_permission_failed_txt)
                            .setPositiveButton(R.string.jpush_ok_txt, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent();
                                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    // A package URI selects this app's own page in system
                                    // settings.
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivity(intent);
                                }
                            }).setNegativeButton("Cancel", null).create().show();

                } else {
                    this.requestPermissions(new String[]{Manifest.permission.CAMERA}, 7);
                }
            } else {
                takePhoto();
            }

        } else {
            takePhoto();
        }

    }

    /**
     * Shows a one-button message dialog. The PromptDialog is created once and reused, while a
     * fresh layout is inflated on each call so the text and the click handler are set anew.
     */
    private void showPromptDialog(String str) {
        View view = this.getLayoutInflater().inflate(R.layout.dialog_prompt, null);
        if (this.promptDialog == null) {
            this.promptDialog = new PromptDialog(this.context);
        }

        TextView textView = view.findViewById(R.id.tv_dialog_text);
        textView.setText(str);
        View lineView = view.findViewById(R.id.view_line);
        lineView.setVisibility(View.GONE);
        Button button = view.findViewById(R.id.button_dialog);
        button.setText(R.string.jpush_ok_txt);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                promptDialog.dismiss();
            }
        });
        this.promptDialog.show(view);
    }

    public void back(View view) {
        onBackPressed();
    }

    /**
     * Builds the capture file path under imageDir, makes sure the directory exists and asks a
     * camera app to write the full-size image to that file through EXTRA_OUTPUT. With EXTRA_OUTPUT
     * set, the result intent need not carry the image, so onActivityResult reads photoPath
     * instead. FileUriUtil.getUri turns the File into the Uri handed to the camera.
     */
    protected void takePhoto() {
        String currentPhotoName = PhotoNameUtil.createName();
        LogUtil.getInstance().d(" currentPhotoName ", "  " + currentPhotoName);
        photoPath = imageDir + currentPhotoName;
        Intent intent;
        Uri uri;
        // Matches case 1 in onActivityResult.
        int REQUEST_PHOTO_CAMERA = 1;
        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (TextUtils.isEmpty(currentPhotoName)) {
            LogUtil.getInstance().d(" currentPhotoName ", " 为空 ");
            currentPhotoName = PhotoNameUtil.createName();
        }
        LogUtil.getInstance().d(" IMG_DIR ", "   " + imageDir);
        File file = new File(imageDir);
        // The directory has to exist before the camera app writes into it.
        if (!file.exists()) {
            LogUtil.getInstance().d(" IMG_DIR ", "  IMG_DIR为空 ");
            file.mkdirs();
        }
        uri = FileUriUtil.getUri(this, new File(imageDir + currentPhotoName));
        LogUtil.getInstance().d(" uri ", "   " + uri);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_PHOTO_CAMERA);
    }

    /**
     * Slides the list down by its own height over 200 ms. The listener then sets it GONE, because
     * a view animation alone leaves the view in its old place once it ends.
     */
    public void hideFolderList() {

        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1);
        animation.setDuration(200);
        folderListView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                folderListView.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


    }

    /**
     * Returns the selectedImages list under "intent_selected_picture" and closes.
     */
    public void ok(View view) {
        Intent intent = new Intent();
        intent.putExtra("intent_selected_picture", selectedImages);
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 200:
                    if (null == data) {
                        return;
                    }
                    setResult(RESULT_OK, data);
                    finish();
                    break;

                case 6:
                    String userPhoto = data.getStringExtra("userPhoto");
                    Intent intent2 = new Intent();
                    intent2.putExtra("userPhoto", userPhoto);
                    setResult(RESULT_OK, intent2);
                    finish();
                    break;

                case 1: //拍照
                    LogUtil.getInstance().d("onactivityforresult", "  REQUEST_PHOTO_CAMERA");
                    // Message photos skip cropping but are turned upright first. The EXIF
                    // orientation maps 3 to 180, 6 to 90 and 8 to 270 degrees; any other value (1
                    // when the tag is missing) leaves the file untouched. Example: orientation 6
                    // rotates by 90 and rewrites photoPath in place.
                    if (startType.equals("upate_message_photo")) {
                        int rotation = 0;
                        try {
                            ExifInterface exifInterface = new ExifInterface(photoPath);
                            int orientation = exifInterface.getAttributeInt("Orientation", 1);
                            switch (orientation) {
                                case 3:
                                    rotation = 180;
                                    break;
                                case 6:
                                    rotation = 90;
                                    break;
                                case 8:
                                    rotation = 270;
                                    break;
                                default:
                                    rotation = 0;
                            }
                            if (rotation > 0) {
                                Matrix matrix = new Matrix();
                                matrix.postRotate((float) rotation);
                                // If decoding or rotating runs out of memory, the file is kept
                                // unrotated and its path is still returned.
                                try {
                                    Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
                                    // With filter true, createBitmap applies the rotation; for 90
                                    // or 270 the width and height swap.
                                    Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                                    BitmapUtil.saveBitmap(rotatedBitmap, photoPath);
                                } catch (OutOfMemoryError ignored) {
                                }
                            }
                        } catch (IOException e) {
                            // An unreadable EXIF block is only logged; the path is still returned
                            // below.
                            e.printStackTrace();
                        }

                        Intent intent = new Intent();
                        intent.putExtra("userPhoto", photoPath);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    if (startType.equals("upate_user_photo") || startType.equals("upate_user_bg")) {
                        // Profile and background captures go to the crop screen with 6, which
                        // comes back as case 6 above.
                        UserPhotoCropActivity.launchWithScale(SelectPictureCropActivity.this, photoPath, 6, startType.equals("upate_user_photo") ? 1 : 0.36f);
                    }
                    break;

                case 2:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_select_picture);
        context = this;
        contentResolver = getContentResolver();
        // photoPath is restored before initViews, so a capture result that arrives after the
        // activity was recreated still finds its file.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath");
        }
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the adapters and drops the view references when the screen goes away, then
        // requests a garbage collection.
        gridView.setAdapter(null);
        folderListView.setAdapter(null);
        gridView = null;
        folderListView = null;
        System.gc();
        System.runFinalization();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 7 && permissions.length > 0 && grantResults.length > 0) {
            if ("android.permission.READ_EXTERNAL_STORAGE".equals(permissions[0].toString())) {
                int ResultCode_READ_STORAGE = grantResults[0];
                if (ResultCode_READ_STORAGE != PackageManager.PERMISSION_GRANTED) {
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.check_sdcard_permission_failed_txt)
                            .setPositiveButton(R.string.jpush_ok_txt, null)
                            .setNegativeButton(R.string.jpush_cancel_txt, null)
                            .create()
                            .show();
                } else {
                    loadImages();
                }
            } else {
                int ResultCode_Carmer = grantResults[0];
                if (ResultCode_Carmer != PackageManager.PERMISSION_GRANTED) {
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.check_carmer_permission_failed_txt)
                            .setPositiveButton(R.string.jpush_ok_txt, null)
                            .setNegativeButton(R.string.jpush_cancel_txt, null)
                            .create()
                            .show();
                } else {
                    takePhoto();
                }
            }
        }
    }

    /**
     * Slides the list up from one own-height below into place over 200 ms; select makes it VISIBLE
     * first so the animation is drawn.
     */
    public void showFolderList() {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(200);
        folderListView.startAnimation(animation);
    }

    /**
     * 打开或关闭文件夹列表
     */
    public void select(View view) {
        // Toggles on the current visibility. When opening, the adapter is refreshed before the
        // list shows the folders.
        if (folderListView.getVisibility() == View.VISIBLE) {
            hideFolderList();
        } else {
            folderListView.setVisibility(View.VISIBLE);
            showFolderList();
            folderAdapter.notifyDataSetChanged();
        }

    }


}

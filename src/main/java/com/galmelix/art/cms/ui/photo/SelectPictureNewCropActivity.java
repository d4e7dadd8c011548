/*
 * Shows the device's media folders as a three-column grid where the user picks pictures or videos,
 * can capture a new photo, and hands the selection on according to the "startType" extra. initView
 * reads the launch extras and checks storage permission, then setupPickGrid fixes the selection
 * limit and adapter for that mode, and loadAlbums fills the folder list. selectFolder loads each
 * folder's items on demand. The grid adapter owns the selection; refreshSelectList mirrors it into
 * a horizontal strip whose drag and delete callbacks write back into the adapter. Camera, preview
 * and crop screens report back through onActivityResult, keyed by request code.
 */
package com.galmelix.art.cms.ui.photo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.PermissionChecker;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.art.cms.R;
import com.galmelix.art.cms.bean.bo.ImageItem;
import com.galmelix.art.cms.bean.bo.PicMesureModel;
import com.galmelix.art.cms.ui.activity.IGalleryBaseActivity;
import com.galmelix.art.cms.ui.custom.NoviceGuideDialog;
import com.galmelix.art.cms.ui.photo.adapter.ItemTouchHelperCallback;
import com.galmelix.art.cms.ui.photo.adapter.PickPictureAdapter;
import com.galmelix.art.cms.ui.photo.adapter.PickPictureDecoration;
import com.galmelix.art.cms.ui.photo.adapter.SelectPicAdapter;
import com.galmelix.art.cms.ui.photo.folder.adapter.FolderAdapter;
import com.galmelix.art.cms.ui.photo.loader.AlbumCollection;
import com.galmelix.art.cms.ui.photo.loader.AlbumMediaCollection;
import com.galmelix.art.cms.ui.photo.preview.PickPicturePreviewActivity;
import com.galmelix.art.cms.ui.photo.squarecrop.UserPhotoCropActivity;
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;
import com.boedata.analytics.android.sdk.BoeDataInstrumented;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.BitmapUtils2;
import unnamed.CmsPreferences;
import unnamed.CollectionUtils;
import unnamed.FileUriUtils;
import unnamed.FolderPopupWindow;
import unnamed.ImageFolder;
import unnamed.ImageUtils;
import unnamed.Logger;
import unnamed.PhotoCaptureResult;
import unnamed.PromptDialog;
import unnamed.ScreenUtils;
import unnamed.StorageUtils;
import unnamed.UserSession2;

/**
 * Pick multiple pictures activity. 选择照片
 */
public class SelectPictureNewCropActivity extends IGalleryBaseActivity implements NoviceGuideDialog.MoreFunctionListener, SelectPicAdapter.OnSelectPicListener {
    /**
     * Static, so these hold the values set in initView by the most recent launch, and every
     * instance sees them.
     */
    public static boolean isPrivatePhotoMode;
    public static boolean isUploadFlow;
    /**
     * Title for the all-items folder; initView falls back to a string resource when the
     * "allPicTitle" extra is empty.
     */
    public static String allPicTitle;
    private PickPictureAdapter pickAdapter;
    private RecyclerView pickRecyclerView;
    private NoviceGuideDialog moreFunctionDialog;
    private Uri currentPhotoUri;
    /**
     * Upper bound handed to the grid adapter; setupPickGrid sets it per start type, and
     * setBottomType later switches it between 8 and 24.
     */
    private int maxSelectNumber = 0;
    /**
     * initView replaces this with the launch extra, and setupPickGrid turns "newbie_guide" into
     * "uploadingPrivatePhoto", so every later check sees the rewritten value.
     */
    private String startType = "";
    private SelectPicAdapter selectAdapter;
    private RecyclerView selectRecyclerView;
    /**
     * Read from the "checkLogin" extra with a default of true; it decides whether confirmSelection
     * calls redirectIfNotLoggedIn first.
     */
    private boolean needLoginCheck = true;
    private FrameLayout topToolbar;
    private TextView folderText;
    private TextView nextStepText;
    private TextView cancelText;
    /**
     * Stays null until showFolderWindow first runs; it is looked up and wired to onClick at that
     * point.
     */
    private View folderDimView;

    private Context context;

    private PromptDialog promptDialog;
    private FolderPopupWindow folderWindow;
    /**
     * Filled by loadAlbums from the album loader; index 0 becomes defaultFolder, and onItemClick
     * compares the current folder against it.
     */
    private ArrayList<ImageFolder> folders = new ArrayList<>();
    private ImageFolder currentFolder;
    /**
     * The first loaded folder; each captured photo is prepended here so it shows up without
     * reloading.
     */
    private ImageFolder defaultFolder;
    /**
     * Copied from the adapter after each toggle; the adapter stays the source of the count.
     */
    private int selectedCount;
    /*------ 布局修改功能 ------*/
    private FrameLayout privateToolbar;
    private RadioButton originRadio;
    private RadioButton editRadio;
    private RadioButton stitchRadio;
    /**
     * Last pattern pushed to the radio buttons and the adapter; setBottomType compares against it
     * to skip repeated work unless forced.
     */
    private int privatePhotoPattern = 0;
    /**
     * When true, onFoldersLoaded re-applies bottomType with force once folders arrive;
     * setupPickGrid sets it true only for the two private upload modes.
     */
    private boolean autoApplyBottomType = true;
    /**
     * Absolute path of the latest capture, photoDirPath plus a generated name; request 301
     * overwrites it with the "camera_path" result extra.
     */
    private String currentPhotoPath;

    /**
     * Set by ImageCheckTask in "upate_user_photo" mode to a new name under the photo directory.
     */
    private String pendingImagePath = "";
    /**
     * Set by initPhotoDir at the start of setupPickGrid; it prefixes new capture files and
     * re-encoded images.
     */
    private String photoDirPath;

    /**
     * Creates the directory and an empty file so the camera app has a target, then builds a
     * shareable Uri with FileUriUtils. An IOException is only printed, and the Uri is still built
     * for the same path.
     */
    private Uri createPhotoUri(String filePath, String pictureName) {
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            file = new File(file, pictureName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return FileUriUtils.getUriForFile(this, file);
    }

    /**
     * Runs on CameraCaptureTask's background thread. Below 8 selected items it marks the result
     * for refresh so onPostExecute selects the new item. At 8 or more it leaves the item
     * unselected, and onPostExecute shows the limit toast instead.
     */
    private void addCapturedPhoto(PhotoCaptureResult result) {
        ImageItem imageItem = new ImageItem(result.getAlbumPath(), result.getWidth(), result.getHeight());
        if (pickAdapter.getSelectedCount() < 8) {
            imageItem.isChecked = false;
            result.setNeedRefresh(true);
        } else {
            result.setNeedRefresh(false);
        }
        // The item goes to index 0 of each folder named "Camera" and of the default folder, so it
        // appears first when either is shown.
        for (ImageFolder folder : folders) {
            if (folder.getName().equals("Camera")) {
                folder.images.add(0, imageItem);
            }
        }
        defaultFolder.images.add(0, imageItem);
    }

    /**
     * Writes the capture into a fresh file under photoDirPath. Request code 12 is used for private
     * upload with pattern 0 or 2, and code 1 for everything else. onActivityResult runs
     * CameraCaptureTask for 12 and a per-mode branch for 1.
     */
    private void startCameraCapture() {
        String currentPhotoName = ImageUtils.createImageFileName();
        Logger.getInstance().d(" currentPhotoName ", "  " + currentPhotoName);
        currentPhotoPath = photoDirPath + currentPhotoName;
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (TextUtils.isEmpty(currentPhotoName)) {
            Logger.getInstance().d(" currentPhotoName ", " 为空 ");
            currentPhotoName = ImageUtils.createImageFileName();
        }
        currentPhotoUri = createPhotoUri(photoDirPath, currentPhotoName);
        Logger.getInstance().d(" fileUri ", "currentPhotoPath=" + currentPhotoPath + "---fileUri=" + currentPhotoUri.toString());
        // EXTRA_OUTPUT makes the camera app write the full image to this Uri, so the result intent
        // is not read for the picture.
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, currentPhotoUri);
        if (startType.equals("uploadingPrivatePhoto") && (bottomType == 0 || bottomType == 2)) {
            startActivityForResult(takePictureIntent, 12);
        } else {
            startActivityForResult(takePictureIntent, 1);
        }

    }

    private void handlePrivateCapture() {
    }

    /**
     * Showing opens the popup and flips the arrow icon up. Hiding needs folderWindow to exist,
     * which every caller checks first; it fades the dim view out over 200 ms and sets it GONE in
     * the end action so it stops taking touches.
     */
    private void toggleFolderWindow(boolean show) {
        if (show) {
            showFolderWindow();
            folderText.setCompoundDrawablesWithIntrinsicBounds(null, null, this.getResources().getDrawable(R.mipmap.file_more_up), null);
        } else {
            folderWindow.hidePopup();

            ViewCompat.animate(folderDimView).alpha(0).setDuration(200).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (folderDimView != null) {
                        folderDimView.setVisibility(View.GONE);
                    }
                }
            }).setInterpolator(new AccelerateDecelerateInterpolator()).start();
            folderText.setCompoundDrawablesWithIntrinsicBounds(null, null, this.getResources().getDrawable(R.mipmap.file_more_down), null);
        }
    }

    /**
     * Builds the grid and picks the mode settings from startType. The gap starts at 3/375 of the
     * screen width halved and grows until the width left after four gaps divides by three. For
     * 1080 px: 4 leaves 1064 (remainder 2), 5 leaves 1060 (remainder 1), 6 leaves 1056, giving
     * columns of 352 and a decoration extra of 360 - 352 = 8.
     */
    private void setupPickGrid() {
        initPhotoDir();
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int space = (int) (3 * screenWidth / 375.0f / 2.0f);
        while ((screenWidth - 4 * space) % 3 != 0) {
            space++;
        }
        int columnWidth = (int) ((screenWidth - 4 * space) / 3f);
        PickPictureDecoration mItemDecoration = new PickPictureDecoration(space, screenWidth / 3 - columnWidth);
        pickRecyclerView = findViewById(R.id.rv_pick_picture);
        pickRecyclerView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        pickRecyclerView.addItemDecoration(mItemDecoration);
        pickRecyclerView.setHasFixedSize(true);

        // 模式选择
        if (startType.equals("UPLOADING_OLD_PIC") || startType.equals("scan")) {
            bottomType = 1;
        }
        // These four modes allow a single pick and never apply a stored pattern.
        if (startType.equals("uploadingPhoto") || startType.equals("upate_user_photo") || startType.equals("UPLOADING_OLD_PIC") || startType.equals("scan")) {
            maxSelectNumber = 1;
            pickAdapter = new PickPictureAdapter(context, 0, maxSelectNumber, columnWidth);
            autoApplyBottomType = false;
        } else if (startType.equals("uploadingPrivatePhoto") || startType.equals("uploadingprivatere")) {

            intentImageList = getIntent().getStringArrayListExtra("imageList");
            intentItemList = (ArrayList<ImageItem>) getIntent().getSerializableExtra("itemList");
            if (intentImageList != null) {
                int selectCount = intentImageList.size();
            }
            maxSelectNumber = 24;
            pickAdapter = new PickPictureAdapter(context, 0, maxSelectNumber, columnWidth);
            autoApplyBottomType = true;
        } else if (startType.equals("upate_message_photo")) {
            intentImageList = getIntent().getStringArrayListExtra("imageList");
            intentItemList = (ArrayList<ImageItem>) getIntent().getSerializableExtra("itemList");
            if (intentImageList != null) {
                int selectCount = intentImageList.size();
            }
            maxSelectNumber = 9;
            pickAdapter = new PickPictureAdapter(context, 0, maxSelectNumber, columnWidth);
            autoApplyBottomType = false;
        } else if ("uploadcancleimg".equals(startType) || "orderuseradd".equals(startType)) {
            intentImageList = getIntent().getStringArrayListExtra("imageList");
            intentItemList = (ArrayList<ImageItem>) getIntent().getSerializableExtra("itemList");
            if (intentImageList != null) {
                int selectCount = intentImageList.size();
            }
            if ("uploadcancleimg".equals(startType)) {
                maxSelectNumber = 3;
            } else {
                maxSelectNumber = 6;
            }
            pickAdapter = new PickPictureAdapter(context, 0, maxSelectNumber, columnWidth);
            autoApplyBottomType = false;
        } else if ("newbie_guide".equals(startType)) { //新人引导
            startType = "uploadingPrivatePhoto";
            intentImageList = getIntent().getStringArrayListExtra("imageList");
            intentItemList = (ArrayList<ImageItem>) getIntent().getSerializableExtra("itemList");
            if (intentImageList != null) {
                int selectCount = intentImageList.size();
            }
            maxSelectNumber = 8;
            pickAdapter = new PickPictureAdapter(context, 0, maxSelectNumber, columnWidth);
            moreFunctionDialog = new NoviceGuideDialog(context, 3);
            moreFunctionDialog.setOnMoreFunctionListener(this);
            moreFunctionDialog.show();
            autoApplyBottomType = false;
        }
        // Seeds the adapter with the passed selection (null in single-pick modes).
        // refreshSelectList relies on selectAdapter, which initView creates before calling this
        // method.
        pickAdapter.setSelectedPaths(intentImageList);
        pickAdapter.setSelectedImages(intentItemList);
        refreshSelectList();
        pickRecyclerView.setAdapter(pickAdapter);
        pickAdapter.setListener(new PickPictureAdapter.OnPictureClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ImageItem imageItem = pickAdapter.getItem(position);

                if (imageItem.isShowMist()) {
                    return;
                }
                if (position == 0) {
                    checkCameraPermission();
                    return;
                }
                imageItem.setClickPos(position);

                Bundle bundle = new Bundle();
                bundle.putStringArrayList("bundle_key_selected_items_path_list", pickAdapter.getSelectedPaths());
                String folderPath = "";
                // Passes an empty folder path when the grid shows folders.get(0), and the
                // adapter's folder directory otherwise.
                if (folders.get(0) == null || !folders.get(0).getDir().equals(pickAdapter.getFolder().getDir())) {
                    folderPath = pickAdapter.getFolderDir();
                }
                bundle.putString("intent_key_current_selected_folder_path", folderPath);
                bundle.putInt("bundle_key_private_photo_pattern", privatePhotoPattern);
                bundle.putInt("bundle_key_max_select_number", maxSelectNumber);
                bundle.putString("intent_key_current_selected_item_path", pickAdapter.getItem(position).path);
                bundle.putBoolean("bundle_key_is_item_needed_to_check", !"upate_message_photo".equals(startType));
                bundle.putInt("pattern", bottomType);
                bundle.putBoolean("fromPlus", startType.equals("uploadingPrivatePhoto"));
                bundle.putInt("pattern", bottomType);
                bundle.putString("startType", startType);
                bundle.putString("bucketId", currentFolder.getBucketId());
                PickPicturePreviewActivity.start(SelectPictureNewCropActivity.this, bundle, 55);
                overridePendingTransition(0, 0);
            }

            @Override
            public void onCheckClick(View view, int position) {
                ImageItem imageItem = pickAdapter.getItem(position);
                imageItem.setClickPos(position);
                if (imageItem.isShowMist()) {
                    if (CollectionUtils.isVideo(imageItem.path)) {
                        if (CollectionUtils.isNotEmpty(pickAdapter.getSelectedPaths()) && CollectionUtils.isVideo(pickAdapter.getSelectedPaths().get(0))) {
                            makeToast(R.string.maxUploadOneVideo);
                        } else {
                            makeToast(R.string.checkedPictureCantCheckVideo);
                        }
                    } else {
                        makeToast(R.string.checkedVideoCantCheckPicture);
                    }
                    return;
                }
                // Width and height are parsed as integers below, so items with missing dimensions
                // are refused here first.
                if (TextUtils.isEmpty(imageItem.getHeight()) || TextUtils.isEmpty(imageItem.getWidth())) {
                    makeToast(R.string.get_img_width_height_fail_tips);
                    return;
                }
                if (!CollectionUtils.isVideo(imageItem.path)) {
                    if (!"upate_message_photo".equals(startType)) {
                        // The 20 MB limit (20 * 1024 * 1024 bytes) uses the item's recorded size;
                        // message photos skip this block.
                        if (imageItem.size > 20 * 1024 * 1024) {
                            makeToast(R.string.upload_image_toast1); // 图片不能超过20M
                            return;
                        }

                        if (!"UPLOADING_OLD_PIC".equals(startType) && !"scan".equals(startType)) {
                            // 非发布艺文
                            if ((Integer.valueOf(imageItem.getWidth()) > Integer.valueOf(imageItem.getHeight()) ? Integer.valueOf(imageItem.getHeight()) : Integer.valueOf(imageItem.getWidth())) < 320) {
                                makeToast(R.string.upload_image_toast2); // 图片短边小于320
                                return;
                            }
                        }

                        // The ratio is compared as a float, so anything above 5.0 is rejected, as
                        // in the float checks in onActivityResult and confirmSelection.
                        if (Integer.valueOf(imageItem.getWidth()) * 1f / Integer.valueOf(imageItem.getHeight()) > 5.0F || Integer.valueOf(imageItem.getHeight()) * 1f / Integer.valueOf(imageItem.getWidth()) > 5.0F) {
                            makeToast(R.string.upload_image_toast3);
                            return;
                        }
                    }
                    // Runs for every picture, message photos included. A recorded size of 1 or not
                    // above 0 skips it. An item at or over 20971520 bytes gets a dialog, with
                    // different text for order additions.
                    if (imageItem.size != 1 && imageItem.size > 0) {

                        if (imageItem.size >= 20971520L) {

                            if ("orderuseradd".equals(startType)) {
                                String tipResourceId = getString(R.string.img_too_big_type_three);
                                showPromptDialog(tipResourceId);
                            } else {
                                String tipResourceId = getString(R.string.img_too_big_tips_one);
                                showPromptDialog(tipResourceId);
                            }
                            return;
                        } else {
                            // The recorded size was under the limit, so the size is read again
                            // from the file. available() on a freshly opened file stream gives its
                            // remaining length. If opening fails, size stays -1 and no dialog is
                            // shown.
                            int size = -1;
                            if ("orderuseradd".equals(startType)) {

                            }
                            try {
                                File file = new File(imageItem.path);
                                try (FileInputStream stream = new FileInputStream(file)) {
                                    size = stream.available();
                                }
                            } catch (Exception e) {
                                //  ignore
                            }
                            String tipResourceId = getString(R.string.img_too_big_tips_one);
                            if ("orderuseradd".equals(startType)) {
                                tipResourceId = getString(R.string.img_too_big_type_three);
                            }
                            if (size != -1 && size >= 20971520L) {
                                showPromptDialog(tipResourceId);
                                return;
                            }
                        }
                    }
                } else {
                    // An empty duration is set to "0" so Integer.valueOf below cannot fail on it.
                    // Videos over 100 MB or with a duration above 300000 are refused.
                    if (TextUtils.isEmpty(imageItem.getDuration())) {
                        imageItem.setDuration("0");
                    }
                    if (imageItem.size > 100 * 1024 * 1024 || Integer.valueOf(imageItem.getDuration()) > 300000) {
                        makeToast(R.string.over100mb);
                        return;
                    }
                }
                // The toggle goes through the adapter, which owns the selection; the strip is then
                // rebuilt from it.
                pickAdapter.toggleItem(position);
                selectedCount = pickAdapter.getSelectedCount();
                refreshSelectList();
            }
        });
    }

    private void initPhotoDir() {
        photoDirPath = StorageUtils.getPhotoDir(this);
    }

    /**
     * Appends the loaded folders rather than replacing them. folders.get(0) requires the loader to
     * deliver at least one folder.
     */
    private void loadAlbums() {
        albumCollection = new AlbumCollection();
        albumCollection.attach(this, new AlbumCollection.AlbumCollectionCallback() {

            @Override
            public void onFoldersLoaded(List<ImageFolder> folderList) {
                folders.addAll(folderList);
                defaultFolder = folders.get(0);
                selectFolder(folders.get(0));
                // forceApply makes setBottomType update the radios and adapter mode even when
                // privatePhotoPattern already equals bottomType.
                if (autoApplyBottomType) {
                    setBottomType(bottomType, true);
                }
            }

            @Override
            public void onReset() {

            }
        });
        albumCollection.startLoading();
    }

    /**
     * At most one media loader is kept. selectFolder detaches the old one before replacing it, and
     * onDestroy detaches both loaders.
     */
    AlbumMediaCollection mediaCollection = null;
    AlbumCollection albumCollection = null;

    // 根据点击的文件夹信息去加载文件夹内容
    private void selectFolder(final ImageFolder folder) {
        // A folder that already holds images is shown at once. Otherwise a non-cancelable loading
        // dialog covers the load by bucket id, and the result is stored in folder.images so the
        // next visit uses the cache. A null folder only clears currentFolder.
        currentFolder = folder;
        if (folder != null) {
            if (!TextUtils.isEmpty(folder.getName())) {
                folderText.setText(folder.getName());
            }
            List<ImageItem> images = folder.images;
            if (images != null && images.size() > 0) {
                pickAdapter.setFolder(folder, bottomType, true);
            } else {
                showNonCancelableLoading("");
                if (mediaCollection != null) {
                    mediaCollection.detach();
                }
                mediaCollection = new AlbumMediaCollection();
                mediaCollection.attach(this, new AlbumMediaCollection.AlbumMediaCollectionCallback() {
                    @Override
                    public void onMediaLoaded(ArrayList<ImageItem> selectedImages) {
                        folder.images = selectedImages;
                        pickAdapter.setFolder(folder, bottomType, true);
                        hideDialog();
                    }

                    @Override
                    public void onReset() {

                    }
                });
                mediaCollection.loadAlbum(folder.getBucketId());
            }

        }
    }

    /**
     * Finishes a capture for requests 12 and 301. In the background it rotates the file if needed,
     * reads only the bounds (inJustDecodeBounds decodes no pixels), and copies the file into
     * DCIM/Camera. Plates is "1" for landscape and "2" otherwise, so a square photo counts as "2".
     * The loading dialog opened in onPreExecute is closed in onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    class CameraCaptureTask extends AsyncTask<Void, Void, PhotoCaptureResult> {
        @Override
        protected PhotoCaptureResult doInBackground(Void... params) {
            rotateCapturedPhoto();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(currentPhotoPath, options);
            PhotoCaptureResult photoCaptureResult = new PhotoCaptureResult();
            photoCaptureResult.setPath(currentPhotoPath);
            photoCaptureResult.setTempUrl(currentPhotoPath);
            photoCaptureResult.setHeight(String.valueOf(options.outHeight));
            photoCaptureResult.setWidth(String.valueOf(options.outWidth));
            photoCaptureResult.setPlates(options.outWidth > options.outHeight ? "1" : "2");
            try {
                // If copying into the album throws, the photo is added from its captured path.
                String albumPath = currentPhotoPath;
                try {
                    albumPath = copyToCameraAlbum(currentPhotoPath);
                } catch (Exception copyException) {
                    Logger.getInstance().log(copyException);
                }
                // copyToCameraAlbum returns "" when the source is not a file or the album
                // directory cannot be made, and that empty path is then stored.
                photoCaptureResult.setAlbumPath(albumPath);
                addCapturedPhoto(photoCaptureResult);
            } catch (Exception e) {
                Logger.getInstance().log(e);
            }
            return photoCaptureResult;
        }

        @Override
        protected void onPostExecute(PhotoCaptureResult photoCaptureResult) {
            super.onPostExecute(photoCaptureResult);
            hideDialog();
            if (photoCaptureResult == null) {
                return;
            }
            // The captured photo is only in the default and Camera folders, so another folder is
            // switched to the default one before position 1 is toggled.
            if (photoCaptureResult.isNeedRefresh() && currentFolder != defaultFolder && !"Camera".equals(currentFolder.getName())) {
                currentFolder = defaultFolder;
                folderText.setText(currentFolder.getName());
            }
            // The adapter is given the folder again so the item prepended in the background is
            // shown.
            pickAdapter.setFolder(currentFolder, bottomType, false);
            // Position 1 is the new item, just after the camera tile. refreshSelectList runs again
            // through updateSelectionUi after the toggle, so the strip ends up including it.
            if (photoCaptureResult.isNeedRefresh()) {
                refreshSelectList();
                pickAdapter.toggleItem(1);
                selectedCount = pickAdapter.getSelectedCount();
            } else {
                // The "8" in the message matches the threshold in addCapturedPhoto.
                showToast(getString(R.string.max_select_pic_txt, "8"));
            }
            pickAdapter.notifyDataSetChanged();
            updateSelectionUi();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }
    }

    /**
     * Used by request 1 and by CameraCaptureTask. It returns early when no capture Uri was created
     * in this instance. For a non-zero rotation it decodes the image, rotates it and saves it over
     * currentPhotoPath, so later bounds reads see the upright width and height.
     */
    private void rotateCapturedPhoto() {
        Logger.getInstance().d("haitian", "currentPhotoPath=" + currentPhotoPath);
        if (currentPhotoUri == null) {
            return;
        }
        Logger.getInstance().d("haitian", "fileUri=" + currentPhotoUri.toString());

        int degrees = BitmapUtils2.readPictureDegree(currentPhotoPath);
        Logger.getInstance().d("haitian", "degree=" + degrees);
        if (degrees != 0) {
            Bitmap bitmapResult = BitmapUtils2.decodeUri(currentPhotoUri, activity);
            if (bitmapResult != null) {
                bitmapResult = BitmapUtils2.rotateBitmap(bitmapResult, degrees);
                BitmapUtils2.saveBitmap(bitmapResult, currentPhotoPath);
            }
        }
    }

    /**
     * Empties the passed-in lists in place, hands them back to the adapter and reloads the current
     * folder so no grid cell stays checked.
     */
    private void clearSelection() {
        if (intentImageList != null) {
            intentImageList.clear();
        }
        if (intentItemList != null) {
            intentItemList.clear();
        }
        pickAdapter.setSelectedPaths(intentImageList);
        pickAdapter.setSelectedImages(intentItemList);

        selectFolder(currentFolder);
    }

    /**
     * Returns "" for an empty path, a path that is not a file, or an album directory that cannot
     * be made. Otherwise it copies in 1 KB chunks into DCIM/Camera under the same name
     * (FileOutputStream truncates an existing file) and returns the new path. Read and write
     * errors propagate, and both streams are closed in finally.
     */
    private String copyToCameraAlbum(String sourceFilePath) throws IOException {
        if (TextUtils.isEmpty(sourceFilePath)) {
            return "";
        }
        File sourceFile = new File(sourceFilePath);
        if (!sourceFile.isFile()) {
            return "";
        }
        if (!sourceFile.exists()) {
            return "";
        }
        File dstFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // If something that is not a directory sits at DCIM/Camera, mkdirs fails and the copy is
        // skipped with "".
        if (!dstFile.isDirectory() || !dstFile.exists()) {
            if (!dstFile.mkdirs()) {
                return "";
            }
        }

        dstFile = new File(dstFile, sourceFile.getName());
        InputStream in = new FileInputStream(sourceFile);
        try {
            OutputStream out = new FileOutputStream(dstFile);
            try {
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        // From KitKat the copied file is scanned and the resulting Uri broadcast; older releases
        // broadcast MEDIA_MOUNTED for the parent directory instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{dstFile.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            mediaScanIntent.setData(uri);
                            sendBroadcast(mediaScanIntent);
                        }
                    });
        } else {
            String relationDir = dstFile.getParent();
            File file = new File(relationDir);
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file.getAbsoluteFile())));
        }
        return dstFile.getPath();
    }

    /**
     * Each non-empty path in this list is deleted in onDestroy.
     */
    private List<String> tempFilePaths = new ArrayList<>();

    /**
     * These lists come from the launch extras and are shared with the adapter; clearSelection
     * empties them in place.
     */
    private ArrayList<String> intentImageList;
    private ArrayList<ImageItem> intentItemList;


    // 检查图片大小
    private void checkImageSize(String chooseImagePath) {
        ImageCheckTask imageCheckTask;
        imageCheckTask = new ImageCheckTask();
        imageCheckTask.execute(chooseImagePath);
    }

    /**
     * Returns a model of type "alert", whose picPath field carries the message text, or
     * "jumpByApp" carrying the image path, or null for start types it does not handle.
     * onPostExecute shows alerts through showLoading and sends jumps to a crop screen.
     */
    class ImageCheckTask extends AsyncTask<String, Void, PicMesureModel> {
        @Override
        protected PicMesureModel doInBackground(String... params) {
            String chooseImagePath = params[0];

            // 从文件中读取图片的尺寸
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(chooseImagePath, options);
            Logger.getInstance().d("此图片的宽", "=" + options.outWidth);
            Logger.getInstance().d("此图片的高", "=" + options.outHeight);
            Logger.getInstance().log("img type  " + options.outMimeType);
            // 从options中获取图片的高、宽
            String[] result = buildImageInfo(chooseImagePath, options.outHeight, options.outWidth);
            int size = -1;
            try {
                File file = new File(chooseImagePath);
                try (FileInputStream stream = new FileInputStream(file)) {
                    size = stream.available();
                }
                Logger.getInstance().d("size    ", "" + size);
            } catch (Exception e) {
                //  ignore
            }
            // For these modes the only check here is the 20 MB file size, and the message differs
            // for order additions. A passing image yields code 2 with the rotation-corrected width
            // and height.
            if (startType.equals("uploadingPhoto") || startType.equals("uploadingPrivatePhoto") || startType.equals("uploadingprivatere") || "orderuseradd".equals(startType)) {
                String tipResourceId = getString(R.string.img_too_big_tips_one);

                if ("orderuseradd".equals(startType)) {
                    if (size != -1 && size >= 20971520L) {
                        PicMesureModel picMesureModel = new PicMesureModel();
                        picMesureModel.setType("alert");
                        picMesureModel.setPicPath(getString(R.string.img_too_big_type_three));
                        return picMesureModel;
                    }
                } else {
                    if (size != -1 && size >= 20971520L) {
                        PicMesureModel picMesureModel = new PicMesureModel();
                        picMesureModel.setType("alert");
                        picMesureModel.setPicPath(tipResourceId);
                        return picMesureModel;
                    }
                }

                PicMesureModel picMesureModel = new PicMesureModel();
                picMesureModel.setType("jumpByApp");
                picMesureModel.setPicPath(result[0]);
                picMesureModel.setCode(2);
                picMesureModel.setWidth(Integer.parseInt(result[2]));
                picMesureModel.setHeight(Integer.parseInt(result[1]));
                return picMesureModel;
            } else if (startType.equals("upate_user_photo")) {
                String tipResourceId = getString(R.string.img_too_big_type_two);

                if (options.outWidth > 6000) {
                    PicMesureModel picMesureModel = new PicMesureModel();
                    picMesureModel.setType("alert");
                    picMesureModel.setPicPath(tipResourceId);
                    return picMesureModel;
                }

                if (options.outHeight > 6000) {
                    PicMesureModel picMesureModel = new PicMesureModel();
                    picMesureModel.setType("alert");
                    picMesureModel.setPicPath(tipResourceId);
                    return picMesureModel;
                }
                if (options.outWidth * options.outHeight * 4 > 98000000) {
                    PicMesureModel picMesureModel = new PicMesureModel();
                    picMesureModel.setType("alert");
                    picMesureModel.setPicPath(tipResourceId);
                    return picMesureModel;
                }

                // Code 200 matches the request code used to launch UserPhotoCropActivity, which
                // onActivityResult handles with code 6.
                String currentPhotoName = ImageUtils.createImageFileName();
                pendingImagePath = StorageUtils.getPhotoDir(SelectPictureNewCropActivity.this);
                pendingImagePath = pendingImagePath + currentPhotoName;
                PicMesureModel picMesureModel = new PicMesureModel();
                picMesureModel.setType("jumpByApp");
                picMesureModel.setPicPath(result[0]);
                picMesureModel.setCode(200);
                return picMesureModel;
            }

            return null;
        }

        @Override
        protected void onPostExecute(PicMesureModel picMesureModel) {
            super.onPostExecute(picMesureModel);
            hideDialog();

            if (picMesureModel == null) {
                return;
            }
            if ("alert".equals(picMesureModel.getType())) {
                showLoading(picMesureModel.getPicPath());
            } else {
                if (startType.equals("uploadingPhoto") || startType.equals("uploadingprivatere")) {
                    PhotoClipNewActivity.start(SelectPictureNewCropActivity.this, picMesureModel.getPicPath(), startType, 2, picMesureModel.getWidth(), picMesureModel.getHeight());
                } else if (startType.equals("upate_user_photo")) {
                    UserPhotoCropActivity.launch(SelectPictureNewCropActivity.this, picMesureModel.getPicPath(), 200);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }
    }

    // 重新构建图片名称和大小
    private String[] buildImageInfo(String chooseImagePath, int outHeight, int outWidth) {
        String[] result = new String[3];
        int degree = BitmapUtils2.readPictureDegree(chooseImagePath);
        Logger.getInstance().d("haitian", "degree=" + degree);
        if (degree == 0) {
            result[1] = String.valueOf(outHeight);
            result[2] = String.valueOf(outWidth);
        } else if (degree == 90 || degree == 270) {
            result[1] = String.valueOf(outWidth);
            result[2] = String.valueOf(outHeight);
        } else {
            result[1] = String.valueOf(outHeight);
            result[2] = String.valueOf(outWidth);
        }
        result[0] = normalizeImageExtension(chooseImagePath);
        return result;
    }

    // 把图片名称重构
    private String normalizeImageExtension(String chooseImagePath) {
        String imgType = chooseImagePath.substring(chooseImagePath.lastIndexOf(".") + 1, chooseImagePath.length());
        Logger.getInstance().log("imgType     " + imgType);
        if (!imgType.toLowerCase().equals(imgType)) {
            Bitmap chooseBitmap = BitmapFactory.decodeFile(chooseImagePath);
            String currentPhotoName = ImageUtils.createImageFileName();
            Logger.getInstance().d(" currentPhotoName ", "  " + currentPhotoName);
            chooseImagePath = photoDirPath + currentPhotoName;
            BitmapUtils2.saveBitmap(chooseBitmap, chooseImagePath);
        }
        return chooseImagePath;
    }

    // 只装载列表数据的标志
    private static final String KEY_BUNDLE_JUST_SELECT = "bundle_key_just_select";

    /**
     * The popup and its dim view are created on first use. A folder click selects the folder and
     * then calls onBackPressed, which closes the popup because it is still showing. Below N the
     * popup opens under the toolbar. From N it opens on the grid at the toolbar's bottom screen
     * edge, and from N_MR1 it also gets a fixed height from resources.
     */
    private void showFolderWindow() {
        if (folderWindow == null) {
            folderWindow = new FolderPopupWindow(this, new FolderAdapter.OnFolderClickListener() {
                @Override
                public void onFolderClick(ImageFolder folder) {
                    selectFolder(folder);
                    onBackPressed();
                }
            });
            folderDimView = findCachedView(R.id.folder_window_dim_view);
            folderDimView.setOnClickListener(this);
        }

        if (!folderWindow.isPopupShowing()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                folderWindow.showBelow(topToolbar, 0, 0, folders);
            } else {
                int[] toolbarLocationInWindow = new int[2];
                topToolbar.getLocationOnScreen(toolbarLocationInWindow);
                int topOfAnchor = toolbarLocationInWindow[1] + topToolbar.getHeight();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                    ScreenUtils.getScreenHeight(this);
                    folderWindow.setPopupHeight(getResources().getDimensionPixelSize(R.dimen.space860));
                }
                folderWindow.showAtPosition(pickRecyclerView, 0, 0, topOfAnchor, folders);
            }

            folderDimView.setVisibility(View.VISIBLE);
            ViewCompat.animate(folderDimView).alpha(1).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(200).start();
        }
    }

    /**
     * New content is inflated on each call, but one PromptDialog is reused; the OK button only
     * hides it.
     */
    private void showPromptDialog(String tips) {
        View view = getLayoutInflater().inflate(R.layout.dialog_prompt, null);
        if (promptDialog == null) {
            promptDialog = new PromptDialog(context);
        }
        TextView text = view.findViewById(R.id.tv_dialog_text);
        text.setText(tips);
        view.findViewById(R.id.view_line).setVisibility(View.GONE);
        Button button = view.findViewById(R.id.button_dialog);
        button.setText(R.string.jpush_ok_txt);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            @BoeDataInstrumented
            public void onClick(View v) {
                promptDialog.hide();
                BoeDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        promptDialog.showContent(view);
    }

    /**
     * Starts without a result, so "checkLogin" defaults to true and "allPicTitle" falls back in
     * initView.
     */
    public static void launch(Context ctx, String startType) {
        Intent intent = new Intent(ctx, SelectPictureNewCropActivity.class);
        intent.putExtra("startType", startType);
        ctx.startActivity(intent);
    }

    public static void launchForResult(Activity activity, int requestCode, String startType, String allPicTitle, boolean isNeedLoginCheck) {
        Intent intent = new Intent(activity, SelectPictureNewCropActivity.class);
        intent.putExtra("startType", startType);
        intent.putExtra("allPicTitle", allPicTitle);
        intent.putExtra("checkLogin", isNeedLoginCheck);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 0, 1 and 2 match the origin, edit and stitch radios; private upload stores it per user and
     * restores it from preferences.
     */
    private int bottomType;

    /**
     * Stores the pattern under the user id plus "_BottomType" on every call, even when it is
     * unchanged. If the first selected item is a video and the pattern is not 0, that video is
     * deselected through its recorded click position. Stitch (2) limits the selection to 8 and the
     * other patterns to 24.
     */
    private void setBottomType(int pattern, boolean forceApply) {
        CmsPreferences volume;
        volume = CmsPreferences.getInstance();
        volume.putInt("", UserSession2.getInstance().getUserId() + "_BottomType", pattern);
        ArrayList<String> selectPaths = pickAdapter.getSelectedPaths();

        if (CollectionUtils.isNotEmpty(selectPaths) && CollectionUtils.isVideo(selectPaths.get(0)) && pattern != 0) {
            pickAdapter.toggleItem(pickAdapter.getSelectedImages().get(0).getClickPos());
        }

        bottomType = pattern;
        // Without force, picking the current radio again stops here, after the preference write
        // and any video deselection.
        if (privatePhotoPattern == pattern && !forceApply) {
            return;
        }
        privatePhotoPattern = pattern;
        originRadio.setChecked(pattern == 0);
        editRadio.setChecked(pattern == 1);
        stitchRadio.setChecked(pattern == 2);
        if (pickAdapter != null) {
            maxSelectNumber = pattern == 2 ? 8 : 24;
            pickAdapter.setMaxCount(maxSelectNumber);
            pickAdapter.setMode(pattern, true);
            updateSelectionUi();
        }
    }

    /**
     * Refreshes the strip after adapter changes made outside the check-click path.
     */
    private void updateSelectionUi() {
        pickAdapter.getSelectedCount();
        refreshSelectList();
    }

    /**
     * Copies the adapter's selection into the strip. When it grew, only the last cell is refreshed
     * and scrolled to: going from 2 to 3 items refreshes and scrolls to index 2. An empty
     * selection, or any selection in "uploadingPhoto" mode, hides the strip and runs
     * clearSelection, which reloads the current folder.
     */
    private void refreshSelectList() {
        nextStepText.setText(getString(R.string.pick_picture_next_step));
        List<ImageItem> selectedImageList = pickAdapter.getSelectedImages();
        if (selectedImageList != null && selectedImageList.size() > 0 && !"uploadingPhoto".equals(startType)) {
            selectRecyclerView.setVisibility(View.VISIBLE);
            int oldSize = selectAdapter.getAllData().size();
            selectAdapter.getAllData().clear();
            selectAdapter.getAllData().addAll(selectedImageList);
            if (oldSize < selectAdapter.getAllData().size()) {
                selectAdapter.notifyItemChanged(selectAdapter.getItemCount() - 1);
                selectRecyclerView.smoothScrollToPosition(selectAdapter.getItemCount() - 1);
            } else {
                selectAdapter.notifyDataSetChanged();
            }
        } else {
            selectAdapter.clear();
            clearSelection();
            selectRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * The strip adapter is created before setupPickGrid because refreshSelectList uses it.
     * startType must be read before the static flags and toolbar visibility are set. Below M
     * storage access counts as granted. Otherwise a missing permission requests code 8 and
     * returns, and onRequestPermissionsResult repeats the setup.
     */
    private void initView() {
        topLayout.setVisibility(View.GONE);

        cancelText = findCachedView(R.id.tv_cancel);
        cancelText.setOnClickListener(this);

        nextStepText = findCachedView(R.id.tv_next_step);
        nextStepText.setOnClickListener(this);

        folderText = findViewById(R.id.tv_folder);
        folderText.setOnClickListener(this);

        topToolbar = findCachedView(R.id.fl_pick_picture_top_toolbar);
        // 选中图片列表
        selectRecyclerView = findViewById(R.id.rv_select);
        // The touch helper wired to the strip lets drags reach onItemMove through
        // ItemTouchHelperCallback.
        selectRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        selectAdapter = new SelectPicAdapter(this);
        selectRecyclerView.setAdapter(selectAdapter);

        ItemTouchHelper.Callback callback = new ItemTouchHelperCallback(selectAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(selectRecyclerView);

        Intent intent = getIntent();
        needLoginCheck = intent.getBooleanExtra("checkLogin", true);

        startType = getIntent().getStringExtra("startType");

        isPrivatePhotoMode = startType.equals("uploadingPrivatePhoto") || startType.equals("newbie_guide");
        isUploadFlow = !startType.equals("UPLOADING_OLD_PIC") && !startType.equals("scan");
        allPicTitle = getIntent().getStringExtra("allPicTitle");
        if (TextUtils.isEmpty(allPicTitle)) {
            allPicTitle = getString(isPrivatePhotoMode ? R.string.pick_picture_and_video : R.string.pick_picture_folder_all);
        }

        privateToolbar = findCachedView(R.id.fl_private_photo_bottom_toolbar);
        privateToolbar.setVisibility(startType.equals("uploadingPrivatePhoto") || startType.equals("newbie_guide") ? View.VISIBLE : View.GONE);
        originRadio = findCachedView(R.id.rb_private_toolbar_origin);
        editRadio = findCachedView(R.id.rb_private_toolbar_edit);
        stitchRadio = findCachedView(R.id.rb_private_toolbar_stitch);
        originRadio.setOnClickListener(this);
        editRadio.setOnClickListener(this);
        stitchRadio.setOnClickListener(this);
        boolean noSdAccess = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            noSdAccess = PermissionChecker.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED ? false : true;
        }
        if (noSdAccess) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 8);
            return;
        } else {
            setupPickGrid();
            loadAlbums();
        }
        // The guide mode has already become "uploadingPrivatePhoto" in setupPickGrid, so it also
        // restores the stored pattern here, defaulting to 0.
        if (startType.equals("uploadingPrivatePhoto")) {
            CmsPreferences volume = CmsPreferences.getInstance();
            bottomType = volume.getInt("", UserSession2.getInstance().getUserId() + "_BottomType", 0);
        }
        privatePhotoPattern = bottomType;
    }

    /**
     * Private upload with pattern 1 goes to handlePrivateCapture; every other mode and pattern
     * opens the system camera.
     */
    protected void startCameraFlow() {
        if (startType.equals("uploadingPrivatePhoto") && (bottomType != 0 && bottomType != 2)) {
            handlePrivateCapture();
        }else{
            startCameraCapture();
        }
    }

    /**
     * Below M the camera starts at once. If permission is missing and the system says a rationale
     * should be shown, a dialog offers the app's settings screen. Otherwise permission is
     * requested with code 7, which onRequestPermissionsResult handles.
     */
    @Override
    public void checkCameraPermission() {
        Logger.getInstance().d("Build.VERSION.SDK_INT=", Build.VERSION.SDK_INT + "");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startCameraFlow();
            return;
        }


        // 获取相机权限
        int i = PermissionChecker.checkSelfPermission(SelectPictureNewCropActivity.this, Manifest.permission.CAMERA);
        boolean noPermission = i == PermissionChecker.PERMISSION_GRANTED ? false : true;
        Logger.getInstance().d("i =" + i, " 授权返回值为： " + PermissionChecker.PERMISSION_GRANTED);
        if (noPermission) {
            boolean b1 = shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
            Logger.getInstance().d("b1 ", " " + b1);
            if (b1) {
                new AlertDialog.Builder(this).setMessage(R.string.check_carmer_permission_failed_txt).setPositiveButton(R.string.jpush_ok_txt, new DialogInterface.OnClickListener() {

                    @Override
                    @BoeDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                        BoeDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }).setNegativeButton(R.string.jpush_cancel_txt, null).create().show();
            } else {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 7);
            }
        } else {
            startCameraFlow();

        }
    }

    /**
     * context must be set before initView, because the adapters and dialogs created there receive
     * it.
     */
    @Override
    protected void initContentView() {
        context = this;
        initView();
    }

    @Override
    protected void afterInit() {

    }

    public void back(View view) {
        onBackPressed();
    }

    /**
     * A tap in the strip opens the preview in just-select mode with the current selection, on the
     * same request code 55 as grid taps.
     */
    @Override
    public void onItemClick(ImageItem imageItem) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("bundle_key_selected_items_path_list", pickAdapter.getSelectedPaths());
        bundle.putInt("bundle_key_max_select_number", maxSelectNumber);
        bundle.putString("intent_key_current_selected_item_path", imageItem.path);
        bundle.putBoolean("bundle_key_is_item_needed_to_check", !"upate_message_photo".equals(startType));
        bundle.putBoolean("fromPlus", startType.equals("uploadingPrivatePhoto"));
        bundle.putString("startType", startType);
        bundle.putBoolean(KEY_BUNDLE_JUST_SELECT, true);
        bundle.putSerializable("bundle_key_just_select_list", pickAdapter.getSelectedImages());
        PickPicturePreviewActivity.start(SelectPictureNewCropActivity.this, bundle, 55);
        overridePendingTransition(0, 0);
    }

    /**
     * Both selected lists are swapped at the same indexes so paths stay aligned with items; the
     * strip indexes match because refreshSelectList copies the adapter's list in order.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        Collections.swap(pickAdapter.getSelectedImages(), fromPosition, toPosition);
        Collections.swap(pickAdapter.getSelectedPaths(), fromPosition, toPosition);
        pickAdapter.notifyDataSetChanged();
    }

    /**
     * Looks for the removed item's path in the grid's current data. If it is found at index 4,
     * toggling cell 4 deselects it. If it is not found, order ends equal to the size, and the item
     * is removed from the selection directly because its folder is not on screen.
     */
    @Override
    public void onDeleteClick(ImageItem imageItem) {
        int order = 0;
        for (ImageItem item : pickAdapter.getAllData()) {
            if (imageItem.path.equals(item.path)) {
                break;
            }
            order++;
        }
        if (order < pickAdapter.getAllData().size()) {
            pickAdapter.toggleItem(order);
        } else {
            pickAdapter.removeSelected(imageItem);
        }
        refreshSelectList();
    }

    // 图片选择之后，返回方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 返回成功
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {// CAMERA_REQUEST_CODE
                rotateCapturedPhoto();
                // In these modes a camera result just closes the screen.
                if (startType.equals("upate_message_photo") || startType.equals("uploadingprivatere") || startType.equals("uploadcancleimg") || "orderuseradd".equals(startType)) {
                    finish();
                } else if (startType.equals("uploadingPhoto")) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(currentPhotoPath, options);
                    PhotoClipNewActivity.start(this, currentPhotoPath, startType, 2, options.outWidth, options.outHeight);
                } else if (startType.equals("upate_user_photo")) {

                } else if (startType.equals("UPLOADING_OLD_PIC") || startType.equals("scan")) {
                    // 修改旧艺文
                    try {
                        String dstPath = copyToCameraAlbum(currentPhotoPath);
                        Intent intent = new Intent();
                        intent.putExtra("selectPic", currentPhotoPath);
                        File file = new File(currentPhotoPath);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(currentPhotoPath, options);
                        // A capture over 20 MB or with either side more than five times the other
                        // is refused: 3000 by 500 gives 6.0 and shows the ratio toast, and the
                        // screen stays open.
                        if (file.length() > 20971520L) {
                            makeToast(R.string.img_too_big_type_three);
                            return;
                        } else if (options.outWidth * 1f / options.outHeight > 5.0F) {
                            makeToast(R.string.img_too_big_type_rate);
                            return;
                        } else if (options.outHeight * 1f / options.outWidth > 5.0F) {
                            makeToast(R.string.img_too_big_type_rate);
                            return;
                        } else {
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                    } catch (Exception e) {
                        showToast("图片处理失败");
                    }

                }

            } else if (requestCode == 2) {
                setResult(RESULT_OK);
                finish();
            } else if (requestCode == 55) { // 本地图片请求结果
                ArrayList<String> paths;
                // The result intent is read without a null check, so the preview must return data
                // with RESULT_OK. The returned paths replace the selection before confirmSelection
                // runs, and the folder is reloaded afterwards so grid checks match.
                paths = data.getStringArrayListExtra("bundle_key_selected_items_path_list");
                if (paths != null) {
                    pickAdapter.setSelectedPaths(paths);
                    pickAdapter.getSelectedCount();
                }
                confirmSelection();
                // 更新页面(当前文件夹，和所有选中图片)
                selectFolder(currentFolder);
                refreshSelectList();
            } else if (requestCode == 6 || requestCode == 200) {
                // The "userPhoto" extra from the crop screen is passed straight on to the caller.
                String endPhotoPath = data.getStringExtra("userPhoto");
                Intent intent = new Intent();
                intent.putExtra("userPhoto", endPhotoPath);
                setResult(RESULT_OK, intent);
                finish();

            } else if (requestCode == 43) {
                setResult(RESULT_OK);
                finish();

            } else if (requestCode == 301) {
                currentPhotoPath = data.getStringExtra("camera_path");
                new CameraCaptureTask().execute();

            } else if (requestCode == 12) {
                new CameraCaptureTask().execute();
            }

        } else if (resultCode == RESULT_CANCELED) {
            // A cancel with data restores the selection from the preview (55) or from the
            // "uploadingprivatere" key (43); other codes restore an empty list. Pattern 1 keeps
            // the current selection untouched.
            if (data != null) {
                ArrayList<String> paths = new ArrayList<>();
                if (requestCode == 55) {
                    paths = data.getStringArrayListExtra("bundle_key_selected_items_path_list");
                } else {
                    if (requestCode == 43) {
                        paths = data.getStringArrayListExtra("uploadingprivatere");
                    }
                }
                if (bottomType != 1) {
                    pickAdapter.setSelectedPaths(paths);
                }
                updateSelectionUi();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (folderWindow != null && folderWindow.isPopupShowing()) {
            toggleFolderWindow(false);
        } else {
            if (null != folderWindow) {
                folderWindow.release();
            }
            super.onBackPressed();
        }
    }

    @BoeDataInstrumented
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Radio taps map origin, edit and stitch to patterns 0, 1 and 2 without force; a tap on
        // the dim view closes the popup.
        if (v == nextStepText) {
            confirmSelection();
        } else if (v == cancelText) {
            if (folderWindow != null && folderWindow.isPopupShowing()) {
                toggleFolderWindow(false);
            } else {
                finish();
            }
        } else if (v == folderText) {
            toggleFolderWindow(folderWindow == null || !folderWindow.isPopupShowing());
        } else if (v == originRadio) {
            setBottomType(0, false);
        } else if (v == editRadio) {
            setBottomType(1, false);
        } else if (v == stitchRadio) {
            setBottomType(2, false);
        } else if (v == folderDimView) {
            if (folderWindow != null && folderWindow.isPopupShowing()) {
                toggleFolderWindow(false);
            }
        }
        BoeDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * A selection of exactly one video stops here with no message. An empty selection shows a
     * toast whose text depends on whether the pattern is 0. "uploadingPhoto" goes to the async
     * size check, and old-picture and scan modes check the first item and return its path as
     * "selectPic".
     */
    private void confirmSelection() {
        if (needLoginCheck) {
            if (redirectIfNotLoggedIn()) {
                return;
            }
        }
        /*当只选了一个视频，禁止点下一步*/
        ArrayList<ImageItem> arrayList = (ArrayList<ImageItem>) pickAdapter.getSelectedImagesCopy();
        if (arrayList != null && arrayList.size() > 0 && arrayList.size() == 1) {
            if (CollectionUtils.isVideo(arrayList.get(0).path)) {
                return;
            }
        }
        if (arrayList == null || arrayList.size() <= 0) {

            if (bottomType == 0) {
                makeToast(R.string.upload_work_img_or_video_empty);
            } else {
                makeToast(R.string.upload_work_img_empty);
            }

            return;
        }
        if (startType.equals("uploadingPhoto")) {
            checkImageSize(arrayList.get(0).path);
        } else if (startType.equals("upate_message_photo") || startType.equals("upate_user_photo") || startType.equals("uploadingPrivatePhoto") || startType.equals("uploadingprivatere") || startType.equals("uploadcancleimg") || "orderuseradd".equals(startType)) {

        } else if (startType.equals("UPLOADING_OLD_PIC") || startType.equals("scan")) {
            // 修改旧艺文，发布艺文
            try {

                Intent intent = new Intent();
                String selectPath = arrayList.get(0).path;
                intent.putExtra("selectPic", selectPath);
                File file = new File(arrayList.get(0).path);
                // For example, a 2000 by 300 image gives a ratio of about 6.7 and is refused. A
                // dimension that fails to parse, or a zero width or height, lands in the catch and
                // shows a failure toast.
                if (file.length() > 20971520L) {
                    makeToast(R.string.img_too_big_type_three);
                    return;
                } else if (Integer.parseInt(arrayList.get(0).getWidth()) * 1f / Integer.parseInt(arrayList.get(0).getHeight()) > 5.0F) {
                    makeToast(R.string.img_too_big_type_rate);
                    return;
                } else if (Integer.parseInt(arrayList.get(0).getHeight()) * 1f / Integer.parseInt(arrayList.get(0).getWidth()) > 5.0F) {
                    makeToast(R.string.img_too_big_type_rate);
                    return;
                }
                setResult(RESULT_OK, intent);
                finish();

            } catch (Exception e) {
                showToast("图片处理失败");
            }
        }

    }

    @Override
    public <E extends View> void setOnclick(E view) {
        super.setOnclick(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_picture_new_crop_layout;
    }

    @Override
    public void onMenuClicked() {
    }

    @Override
    public void onSelectGoOnClicked() {
    }

    /**
     * super is not called, so the framework's own state saving is skipped; the annotation silences
     * the lint warning about that.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(@NonNull Bundle outState) {
    }

    /**
     * Deletes the listed temp files, detaches the grid adapter, and detaches both loaders so their
     * callbacks no longer reach this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tempFilePaths != null) {
            for (String path : tempFilePaths) {
                if (!TextUtils.isEmpty(path)) {
                    FileUriUtils.deleteFile(path);
                }
            }
        }
        if (pickRecyclerView != null) {
            pickRecyclerView.setAdapter(null);
            pickRecyclerView = null;
            System.gc();
            System.runFinalization();
        }
        if (albumCollection != null) {
            albumCollection.detach();
        }
        if (mediaCollection != null) {
            mediaCollection.detach();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 7 is the camera request from checkCameraPermission: a grant opens the camera flow,
        // and a denial only shows an informational dialog.
        if (requestCode == 7) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCameraFlow();
            } else {
                new AlertDialog.Builder(this).setMessage(R.string.check_carmer_permission_failed_txt).setPositiveButton(R.string.jpush_ok_txt, null).setNegativeButton(R.string.jpush_cancel_txt, null).create().show();
            }
        } else if (requestCode == 8) {
            // Code 8 is the storage request from initView; a grant runs the setup that initView
            // skipped. A denial shows a dialog whose buttons both finish the screen, and the
            // positive button opens the app's settings first.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setupPickGrid();
                loadAlbums();
                if (startType.equals("uploadingPrivatePhoto")) {
                    bottomType = CmsPreferences.getInstance().getInt("", UserSession2.getInstance().getUserId() + "_BottomType", 0);
                }
                privatePhotoPattern = bottomType;
            } else {
                new AlertDialog.Builder(this).setMessage(getString(R.string.check_sdcard_permission_failed_txt)).setPositiveButton(R.string.jpush_ok_txt, new DialogInterface.OnClickListener() {
                    @Override
                    @BoeDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                        finish();
                        BoeDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }).setNegativeButton(R.string.jpush_cancel_txt, new DialogInterface.OnClickListener() {
                    @Override
                    @BoeDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        BoeDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }).create().show();
            }
        }
    }
}

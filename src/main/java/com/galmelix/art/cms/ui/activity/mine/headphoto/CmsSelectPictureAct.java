/*
 * Lets the user pick one image from the external media store, sends it to a crop screen, and
 * passes the crop result back as this activity's result. onCreate builds the views, then initViews
 * sets up an image grid and a sliding folder list and runs loadImages. loadImages fills an
 * all-images folder plus one folder per parent directory. Both adapters read the same folders
 * list. Choosing a folder swaps the grid adapter's selectedFolder, and tapping an image checks its
 * pixel size before the crop activity starts with request code RESULT_CUT.
 */
package com.galmelix.art.cms.ui.activity.mine.headphoto;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmelix.art.cms.R;
import com.galmelix.art.cms.ui.activity.mine.headphoto.adapter.FolderListAdapter;
import com.galmelix.art.cms.ui.activity.mine.headphoto.adapter.ImageFolder;
import com.galmelix.art.cms.ui.activity.mine.headphoto.adapter.ImageGridAdapter;
import com.galmelix.art.cms.ui.activity.mine.headphoto.adapter.ImageItem2;
import com.galmelix.art.cms.ui.activity.mine.headphoto.photo.CmsUserPhotoCropActivity;
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;
import com.boedata.analytics.android.sdk.BoeDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.PromptDialog;

public class CmsSelectPictureAct extends Activity {
    /**
     * Request code for the crop screen; onActivityResult only forwards results that carry this
     * code.
     */
    private static final int RESULT_CUT = 200;
    private GridView gridView;
    private ListView listView;
    private Context context;
    private ImageFolder allFolder;
    private ImageFolder currentFolder;
    private ImageGridAdapter gridAdapter;
    private FolderListAdapter folderAdapter;
    private ContentResolver resolver;
    /**
     * Maps a directory's absolute path to its position in folders, so each directory gets a single
     * ImageFolder during the scan.
     */
    private HashMap<String, Integer> pathToFolderIndex = new HashMap<>();
    /**
     * Index 0 is always the all-images folder added by initViews. Directory folders follow in the
     * order their newest image appears.
     */
    private ArrayList<ImageFolder> folders = new ArrayList<>();
    private ArrayList<String> selectedPaths = new ArrayList<>();
    private PromptDialog promptDialog;

    /**
     * Scans the media store newest first and files each image twice: once in allFolder and once in
     * the folder for its parent directory. Example: rows /a/x.jpg, /a/y.jpg and /b/z.jpg give
     * allFolder three items, folders[1] = /a with x as first image and two items, and folders[2] =
     * /b with one item.
     */
    private void loadImages() {
        final String columns[] = new String[]{Media.DATA};
        final String orderBy = Media.DATE_MODIFIED + " DESC";
        // An empty selection with null args applies no filter. Sorting by DATE_MODIFIED DESC makes
        // each folder's first image its most recently modified one.
        final Cursor cursor = resolver.query(Media.EXTERNAL_CONTENT_URI, columns, "", null, orderBy);
        if (cursor.moveToFirst()) {
            int pathIdx = cursor.getColumnIndex(Media.DATA);
            do {
                String path = cursor.getString(pathIdx);
                // Added before the parent check, so an image without a parent directory still
                // appears in the all-images folder.
                allFolder.images.add(new ImageItem2(path));

                File parent = new File(path).getParentFile();
                if (parent == null) continue;
                String dir = parent.getAbsolutePath();

                ImageFolder folder = null;
                if (!pathToFolderIndex.containsKey(dir)) {
                    folder = new ImageFolder();
                    folder.setDir(dir);
                    folder.setFirstImagePath(path);
                    folders.add(folder);
                    // Records the position just taken in folders, so later images in this
                    // directory reuse the same folder.
                    pathToFolderIndex.put(dir, folders.indexOf(folder));
                } else {
                    int idx = pathToFolderIndex.get(dir);
                    folder = folders.get(idx);
                }
                folder.images.add(new ImageItem2(path));
            } while (cursor.moveToNext());
        }
        cursor.close();
        // The map is only needed during the scan and is dropped once it ends.
        pathToFolderIndex = null;
    }

    private void initViews() {
        allFolder = new ImageFolder();
        allFolder.setDir(context.getString(R.string.pic_all_root));
        // allFolder starts as the selected folder for both adapters, and it must exist before
        // loadImages adds to it.
        currentFolder = allFolder;
        folders.add(currentFolder);
        findViewById(R.id.btn_ok).setVisibility(View.GONE);

        gridView = findViewById(R.id.gridview);
        gridAdapter = new ImageGridAdapter(context);
        // Set before setAdapter because getCount reads selectedFolder.images as soon as the grid
        // takes the adapter.
        gridAdapter.selectedFolder = folders.get(0);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            // Reading the width or height makes the item decode the file's header on first access.
            ImageItem2 imageItem = gridAdapter.selectedFolder.images.get(position);
            String toast = getString(R.string.img_too_big_type_two);
            // An image with either side above 6000 px is rejected with a prompt. Tracking is still
            // recorded on each early return.
            int maxSize = 6000;
            if (Integer.parseInt(imageItem.getWidth()) > maxSize) {
                showPromptDialog(toast);
                BoeDataAutoTrackHelper.trackListView(parent, view, position);
                return;
            }
            if (Integer.parseInt(imageItem.getHeight()) > maxSize) {
                showPromptDialog(toast);
                BoeDataAutoTrackHelper.trackListView(parent, view, position);
                return;
            }
            // Reject images whose 4-bytes-per-pixel bitmap would be too large
            if (Integer.parseInt(imageItem.getWidth()) * Integer.parseInt(imageItem.getHeight()) * 4 > 98000000) {
                // With both sides capped at 6000, the product is at most 6000 × 6000 × 4 =
                // 144,000,000, which fits in an int. For example, 4000 × 6000 × 4 = 96,000,000
                // passes, while 5000 × 5000 × 4 = 100,000,000 is rejected.
                showPromptDialog(toast);
                BoeDataAutoTrackHelper.trackListView(parent, view, position);
                return;
            }

            // Starts the crop screen for this path with RESULT_CUT as the request code and 1.0F as
            // the last argument. Its result comes back through onActivityResult.
            CmsUserPhotoCropActivity.start(this, gridAdapter.selectedFolder.images.get(position).path, RESULT_CUT, 1.0F);
            BoeDataAutoTrackHelper.trackListView(parent, view, position);
        });
        listView = findViewById(R.id.listview);
        folderAdapter = new FolderListAdapter(context);
        folderAdapter.selectedFolder = currentFolder;
        // The folder adapter holds the same list object, so folders added later by loadImages show
        // up without copying.
        folderAdapter.folders = folders;
        listView.setAdapter(folderAdapter);
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            @BoeDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions match indexes in folders because the folder adapter counts
                // folders.size().
                gridAdapter.selectedFolder = folders.get(position);
                hideFolderList();
                gridAdapter.notifyDataSetChanged();
                BoeDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        // Runs synchronously inside onCreate, before the first layout, so the grid and list see
        // the filled folders when they first draw.
        loadImages();

    }

    /**
     * Inflates a fresh content view on each call but reuses one lazily created PromptDialog. The
     * button dismisses that same dialog.
     */
    private void showPromptDialog(String content) {
        View view = getLayoutInflater().inflate(R.layout.dialog_prompt, null);
        if (promptDialog == null) {
            promptDialog = new PromptDialog(context);
        }
        TextView txtPrompt = view.findViewById(R.id.tv_dialog_text);
        txtPrompt.setText(content);
        view.findViewById(R.id.view_line).setVisibility(View.GONE);
        Button dialogButton = view.findViewById(R.id.button_dialog);
        dialogButton.setText(R.string.jpush_ok_txt);
        dialogButton.setVisibility(View.VISIBLE);
        dialogButton.setOnClickListener(new OnClickListener() {
            @Override
            @BoeDataInstrumented
            public void onClick(View v) {
                promptDialog.dismiss();
                BoeDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        promptDialog.show(view);

    }

    public void back(View view) {
        onBackPressed();
    }

    /**
     * Slides the list down by its own height over 200 ms. It is set GONE only when the animation
     * ends, so it stays visible while moving.
     */
    public void hideFolderList() {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        animation.setDuration(200);
        listView.startAnimation(animation);
        animation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                listView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Slides the list up from one own-height below into place. The caller must make it VISIBLE
     * first, as select does.
     */
    public void showFolderList() {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(200);
        listView.startAnimation(animation);
    }

    /**
     * Returns selectedPaths under intent_selected_picture with RESULT_OK and closes. The OK button
     * is hidden in initViews.
     */
    public void ok(View view) {
        Intent data = new Intent();
        data.putExtra("intent_selected_picture", selectedPaths);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful crop with data is passed on unchanged to this activity's caller. A
        // cancelled crop leaves the picker open.
        if (resultCode == RESULT_OK && requestCode == RESULT_CUT && data != null) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cms_activity_select_picture);
        // initViews and loadImages need context and resolver, so both are set before initViews
        // runs.
        context = this;
        resolver = context.getContentResolver();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches both adapters and drops the view references before asking the runtime to
        // collect garbage.
        gridView.setAdapter(null);
        listView.setAdapter(null);
        gridView = null;
        listView = null;
        System.gc();
        System.runFinalization();
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strings, int[] ints) {
        super.onRequestPermissionsResult(i, strings, ints);
        // For request code 7 with storage read as the first permission, a grant rescans the media
        // store. A denial shows an alert whose two buttons only close it.
        if (i == 7) {
            if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(strings[0].toString())) {
                if (ints[0] == PackageManager.PERMISSION_GRANTED) {
                    loadImages();
                } else {
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.check_sdcard_permission_failed_txt)
                            .setPositiveButton(R.string.jpush_ok_txt, null)
                            .setNegativeButton(R.string.jpush_cancel_txt, null)
                            .create().show();
                }
            }
        }

    }

    /**
     * Toggles the folder list. When opening, the list is made VISIBLE before the slide-in and its
     * rows are refreshed, so counts and the check mark show current data.
     */
    public void select(View view) {
        if (listView.getVisibility() == View.VISIBLE) {
            hideFolderList();
        } else {
            listView.setVisibility(View.VISIBLE);
            showFolderList();
            folderAdapter.notifyDataSetChanged();
        }
    }
}

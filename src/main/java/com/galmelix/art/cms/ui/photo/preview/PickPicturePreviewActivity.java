/*
 * Runs a full-screen, page-by-page preview of album media where the user checks images or a video
 * and hands the chosen paths back to the caller. initContentView reads the launch bundle and
 * builds the views and pager. It then either uses a list passed in the bundle or loads a bucket
 * asynchronously, and initData moves the pager to the starting item. selectedItemPaths is the
 * shared state: the check box, the complete button, page changes and the mist masks all read it.
 * The first selected path decides masking: a video masks everything else, while an image masks
 * videos. currentIndex, kept in step by onPageSelected, tells click handling which item is on
 * screen.
 */
package com.galmelix.art.cms.ui.photo.preview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galmelix.art.cms.R;
import com.galmelix.art.cms.bean.bo.ImageItem;
import com.galmelix.art.cms.ui.activity.IGalleryBaseActivity;
import com.galmelix.art.cms.ui.photo.loader.AlbumMediaCollection;
import com.galmelix.art.cms.ui.photo.preview.adapter.PreviewPagerAdapter;
import com.galmelix.client.thirdparty.nicevideoplayer.NiceVideoPlayerManager;
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;
import com.boedata.analytics.android.sdk.BoeDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtils;

public class PickPicturePreviewActivity extends IGalleryBaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Items behind the pager; in just-select mode they come from the bundle, otherwise the album
     * loader clears and refills this same list object.
     */
    private ArrayList<ImageItem> images = new ArrayList<>();
    /**
     * When true the media list comes from the launch bundle and no album load is started.
     */
    private boolean justSelect = false;
    private ViewPager viewPager;//浏览界面

    private TextView pageIndicator;//页码提示
    private String currentItemPath;//当前照片的路径
    private ArrayList<String> selectedItemPaths;//已经选中的图片列表(路径)

    /**
     * Lower bound checked when removing a check; -1 turns the bound off.
     */
    private int limitNumber = -1;
    private int pattern;//上传作品模式 0：视频图片混合模式 1：只图片模式
    private TextView completeButton;
    private String bucketId;
    /**
     * Pager position of the item on screen; the check box and complete button act on this index,
     * so it must follow the pager.
     */
    private int currentIndex;
    private PreviewPagerAdapter pagerAdapter;
    private ImageView backButton;
    private ImageView checkBox;
    private ImageView countIcon;
    private TextView countText;
    AlbumMediaCollection mediaCollection;
    // the number of maximum select
    private int maxSelectNumber;
    private String startType;
    /**
     * When true, an image that fails isImageSizeValid must pass the extra upload checks in onClick
     * before it can be selected.
     */
    private boolean isItemCheckNeeded;

    /**
     * Puts the selection under the same key that readArguments reads it from.
     */
    private Intent buildResultIntent() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("bundle_key_selected_items_path_list", selectedItemPaths);
        return intent;
    }

    /**
     * make initial mist mask according mist rules.
     */
    private void applyFirstSelectionMask() {
        // Does nothing when nothing is selected, leaving the existing masks untouched.
        if (!CollectionUtils.isNotEmpty(selectedItemPaths)) return;
        String firstSelectedPath = selectedItemPaths.get(0);
        // The first selected path sets the rule: a video leaves only itself unmasked, an image
        // masks the videos.
        if (CollectionUtils.isVideo(firstSelectedPath)) {
            maskAllExceptPath(firstSelectedPath);
        } else {
            maskVideoItems();
        }
    }

    private void readArguments() {
        // Without extras there is nothing to preview, so the activity finishes.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        }
        justSelect = bundle.getBoolean("bundle_key_just_select", false);
        if (justSelect) {
            // just-select mode: the bundle carries the full list to page through, cast back from
            // its serialized form.
            images.addAll((List<ImageItem>) bundle.getSerializable("bundle_key_just_select_list"));
        }
        bucketId = bundle.getString("bucketId");
        //当前选择图片文件夹
        bundle.getString("intent_key_current_selected_folder_path", "");

        // 未使用的
        bundle.getInt("bundle_key_private_photo_pattern", 0);

        // The default of 1 puts the check box in single-choice mode, where a new check replaces
        // the old one.
        maxSelectNumber = bundle.getInt("bundle_key_max_select_number", 1);
        pattern = bundle.getInt("pattern", 0);

        startType = bundle.getString("startType");
        //当前图片路径
        currentItemPath = bundle.getString("intent_key_current_selected_item_path");
        selectedItemPaths = bundle.getStringArrayList("bundle_key_selected_items_path_list");
        isItemCheckNeeded = bundle.getBoolean("bundle_key_is_item_needed_to_check", false);
        bundle.getBoolean("fromPlus", false);
        // Guarantees a non-null selection list, since later code calls contains, add, get and size
        // on it without checks.
        if (selectedItemPaths == null) {
            selectedItemPaths = new ArrayList<>();
        }
        limitNumber = bundle.getInt("bundle_key_limit", -1);
    }

    /**
     * The longer side must be above 960 and the shorter above 320, with the longer side at most
     * five times the shorter. For 1200x400: 1200 > 960, 400 > 320 and 1200 <= 2000, so it is
     * valid; 2100x400 fails on 2100 > 2000. Width and height are parsed from strings, so a
     * non-numeric value throws NumberFormatException.
     */
    private static boolean isImageSizeValid(ImageItem item) {
        boolean isSizeValid;
        int width = Integer.parseInt(item.getWidth());
        int height = Integer.parseInt(item.getHeight());
        if (width > height) {
            isSizeValid = width > 960 && height > 320 && width <= height * 5;
        } else {
            isSizeValid = height > 960 && width > 320 && height <= width * 5;
        }
        return isSizeValid;
    }

    /**
     * Starts the preview for a result; data must carry the keys readArguments reads, and the
     * result returns the selected paths under the same list key.
     */
    public static void start(Activity activity, Bundle data, int requestCode) {
        Intent intent = new Intent(activity, PickPicturePreviewActivity.class);
        intent.putExtras(data);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Loads the bucket asynchronously; initData runs only from the callback, after the list is
     * refilled, because the pager position and masks depend on the loaded items.
     */
    private void loadMedia() {
        mediaCollection = new AlbumMediaCollection();
        mediaCollection.attach(this, new AlbumMediaCollection.AlbumMediaCollectionCallback() {
            @Override
            public void onMediaLoaded(ArrayList<ImageItem> allMedia) {
                // Clearing and then adding keeps the same list object the pager adapter was built
                // with in initView.
                images.clear();
                images.addAll(allMedia);
                initData();
            }

            @Override
            public void onReset() {
            }

        });
        mediaCollection.loadAlbum(bucketId);
    }

    private void initData() {
        // An empty list leaves the views in the state initView set.
        if (CollectionUtils.isEmpty(images)) return;
        pagerAdapter.notifyDataSetChanged();
        // Finds the starting item by path. With duplicate paths the last match wins, and an
        // unknown path falls back to page 0. Without a path, currentIndex keeps its earlier value,
        // which is 0 on the first load.
        if (CollectionUtils.hasText(currentItemPath)) {
            int pos = -1;
            for (int i = 0; i < images.size(); i++) {
                if (currentItemPath.equals(images.get(i).path)) {
                    pos = i;
                }
            }
            //点击当前的pos
            viewPager.setCurrentItem(pos == -1 ? 0 : pos, false);
            currentIndex = pos == -1 ? 0 : pos;
        }
        // On a video page the check box and counter are hidden and the complete button is enabled;
        // on an image page the check box is shown, with its hook matching the selection.
        ImageItem item = pagerAdapter.getImage(currentIndex);
        if (item != null) {
            if (CollectionUtils.isVideo(item.path)) {
                completeButton.setClickable(true);
                completeButton.setTextColor(getResources().getColor(R.color.color_btn_primary));
                checkBox.setVisibility(View.GONE);
                countIcon.setVisibility(View.GONE);
                countText.setVisibility(View.GONE);
            } else {
                checkBox.setVisibility(View.VISIBLE);
            }
            if (selectedItemPaths.contains(item.path)) {
                checkBox.setImageResource(R.mipmap.ic_preview_select_hook);
            } else {
                checkBox.setImageResource(R.mipmap.ic_preview_select_nohook);
            }
        }

        // Masks are cleared before they are reapplied, because maskVideoItems only sets flags and
        // would otherwise keep stale masks.
        clearAllMist();
        //按已选中的第一项设置蒙层
        if (CollectionUtils.isNotEmpty(selectedItemPaths)) {
            String selected = selectedItemPaths.get(0);
            if (CollectionUtils.isVideo(selected)) {
                maskAllExceptPath(selected);
            } else {
                maskVideoItems();
            }
        }
        // One-based position over the total: index 2 of 10 shows "3/10".
        pageIndicator.setText((currentIndex + 1) + "/" + pagerAdapter.getCount());
    }

    /**
     * Needs readArguments to have run first, since it reads selectedItemPaths to set the counter
     * and the complete button.
     */
    private void initView() {
        viewPager = findCachedView(R.id.viewpager_preview);
        backButton = findCachedView(R.id.iv_preview_back);
        checkBox = findCachedView(R.id.iv_check_box);
        countIcon = findCachedView(R.id.iv_count);
        countText = findCachedView(R.id.tv_count);
        completeButton = findCachedView(R.id.tv_preview_complete_btn);
        backButton.setOnClickListener(this);
        checkBox.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        pageIndicator = findViewById(R.id.tv_num);
        pagerAdapter = new PreviewPagerAdapter(getSupportFragmentManager(), images);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // With a preselected list the counter shows and the button is enabled; otherwise the
        // button is gray and can't be clicked.
        if (CollectionUtils.size(selectedItemPaths) > 0) {
            countText.setVisibility(View.VISIBLE);
            countIcon.setVisibility(View.VISIBLE);
            completeButton.setClickable(true);
            completeButton.setTextColor(getResources().getColor(R.color.color_btn_primary));
        } else {
            countText.setVisibility(View.GONE);
            countIcon.setVisibility(View.GONE);
            completeButton.setClickable(false);
            completeButton.setTextColor(getResources().getColor(R.color.gray));
        }
        countText.setText(String.valueOf(CollectionUtils.size(selectedItemPaths)));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_picture_preview_layout;
    }

    @Override
    protected void afterInit() {
    }

    /**
     * clear mist mask
     */
    public void clearAllMist() {
        // Clears the flag on every item; call it before masking whenever the rule may change,
        // since the mask methods don't all clear.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            pagerAdapter.getImage(i).setShowMist(false);
        }

    }

    /**
     * make mist mask to all items except the appointed one.
     */
    public void maskAllExcept(int index) {
        // The chosen index is unmasked explicitly, so an item masked by an earlier rule becomes
        // selectable again.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            if (index != i) {
                pagerAdapter.getImage(i).setShowMist(true);
            } else {
                pagerAdapter.getImage(i).setShowMist(false);
            }
        }

    }

    /**
     * add mist mask to all items except the appointed one that equals passed path
     */
    public void maskAllExceptPath(String path) {
        // Items whose path equals the given one stay unmasked and all others are masked.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            if (!pagerAdapter.getImage(i).path.equals(path)) {
                pagerAdapter.getImage(i).setShowMist(true);
            } else {
                pagerAdapter.getImage(i).setShowMist(false);
            }
        }
    }

    /**
     * add mist mask to video items, starting from the second item
     */
    public void maskVideoItems() {
        // Only sets flags and never clears one, so masks left by a previous rule stay until
        // clearAllMist.
        for (int i = 1; i < pagerAdapter.getCount(); i++) {
            if (CollectionUtils.isVideo(pagerAdapter.getImage(i).path)) {
                pagerAdapter.getImage(i).setShowMist(true);
            }
        }
    }

    @Override
    protected void initContentView() {
        // Order matters: arguments before views, because initView reads the selection, and views
        // before data, because initData uses the adapter and the pager.
        topLayout.setVisibility(View.GONE);
        readArguments();
        initView();
        if (!justSelect) {
            loadMedia();
        } else {
            // In just-select mode readArguments has already filled the list, so the pager syncs at
            // once.
            initData();
        }
    }

    @Override
    public void onBackPressed() {
        // Even on cancel the result carries the current selection, so the caller can read what was
        // checked before backing out.
        setResult(Activity.RESULT_CANCELED, buildResultIntent());
        finish();
    }

    @Override
    @BoeDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_preview_back: // 点击返回箭头
                onBackPressed();
                break;
            case R.id.iv_check_box:
                if (pagerAdapter != null) {
                    // Acts on the item at currentIndex, which onPageSelected keeps in step with
                    // the pager.
                    ImageItem item = pagerAdapter.getImage(currentIndex);
                    // A masked item can't be checked; the toast explains why and nothing else
                    // changes.
                    if (item.isShowMist()) {
                        makeToast(R.string.check_error);
                        break;
                    }
                    if (item != null) {
                        if (selectedItemPaths.contains(item.path)) {//当前照片存在于已选照片列表，则取消选中
                            // Removal is refused while the count is at or below the limit. With
                            // limitNumber 1 and one item selected, that last check can't be
                            // undone.
                            if (limitNumber != -1 && selectedItemPaths.size() <= limitNumber) {//已选数量未超过下限，则不可取消选中
                                makeToast(R.string.limit_1);
                                break;
                            } else {
                                selectedItemPaths.remove(item.path);
                                item.isChecked = false;
                                checkBox.setImageResource(R.mipmap.ic_preview_select_nohook);
                            }
                        } else {//当前照片不存在于已选照片列表，选中当前项并判断是否符合上传的条件
                            // The extra checks apply only to images that fail isImageSizeValid
                            // while checking is on; videos skip them.
                            if (isItemCheckNeeded && !isImageSizeValid(item) && !CollectionUtils.isVideo(item.path)) {
                                // Checks run in order, and the first failure shows its toast and
                                // stops. They are: a size above 20971520, then (unless startType
                                // is UPLOADING_OLD_PIC) a shorter side below 320, then a zero side
                                // or a ratio above 5. An image that passes all three is still
                                // selected even though it failed isImageSizeValid: 900x400 fails
                                // it only because 900 is not above 960, and it goes through.
                                if (item.size > 20971520L) {
                                    makeToast(R.string.upload_image_toast1);
                                    break;
                                } else if (!"UPLOADING_OLD_PIC".equals(startType)
                                        && (Integer.valueOf((Integer.valueOf(item.getWidth())).intValue() > (Integer.valueOf(item.getHeight())).intValue() ? item.getHeight() : item.getWidth())).intValue() < 320) {
                                    makeToast(R.string.upload_image_toast2);
                                    break;
                                }
                                // The ratio is compared as a float, so anything above 5.0 is refused.
                                if ((Integer.valueOf(item.getWidth())).intValue() == 0 || (Integer.valueOf(item.getHeight())).intValue() == 0
                                        || (Integer.valueOf(item.getWidth())).intValue() * 1f / (Integer.valueOf(item.getHeight())).intValue() > 5.0F || (Integer.valueOf(item.getHeight())).intValue() * 1f / (Integer.valueOf(item.getWidth())).intValue() > 5.0F) {
                                    makeToast(R.string.upload_image_toast3);
                                    break;
                                }
                            }
                            // The limit applies only in multi-select; with maxSelectNumber 1 a new
                            // check replaces the previous one instead.
                            if (maxSelectNumber != 1 && CollectionUtils.size(selectedItemPaths) >= maxSelectNumber) {//当选中项目数已达上限
                                showToast(getString(R.string.max_select_pic_txt, "" + maxSelectNumber));
                                break;
                            } else {
                                if (maxSelectNumber == 1) {
                                    // 如果最大选择数量为一 清空已选中照片路径List中的所有数据
                                    selectedItemPaths.clear();
                                }
                                //已选中路径list
                                selectedItemPaths.add(item.path);
                                //第一张 选中的时候，按照遮罩规则对其他不符合规则的图片进行幕布蒙层
                                if (selectedItemPaths.size() == 1) {
                                    applyFirstSelectionMask();
                                }
                                //设置是否选中状态
                                item.isChecked = true;
                                checkBox.setImageResource(R.mipmap.ic_preview_select_hook);
                            }
                        }

                        // The counter and complete button follow the new count: any selection
                        // enables completion, and an empty one grays it out.
                        if (CollectionUtils.size(selectedItemPaths) > 0) {
                            countText.setVisibility(View.VISIBLE);
                            countIcon.setVisibility(View.VISIBLE);
                            completeButton.setClickable(true);
                            completeButton.setTextColor(getResources().getColor(R.color.color_btn_primary));
                        } else {
                            countText.setVisibility(View.GONE);
                            countIcon.setVisibility(View.GONE);

                            completeButton.setClickable(false);
                            completeButton.setTextColor(getResources().getColor(R.color.gray));
                        }
                        countText.setText(String.valueOf(CollectionUtils.size(selectedItemPaths)));

                        //click an item then apply mist or remove mist
                        if (CollectionUtils.isVideo(item.path)) {
                            // Checking a video masks every other page, and unchecking it clears
                            // all masks. Checking an image masks only videos, and unchecking an
                            // image leaves the masks alone unless the selection is now empty.
                            if (item.isChecked) {
                                maskAllExcept(currentIndex);
                            } else {
                                clearAllMist();
                            }
                        } else {
                            if (item.isChecked) {
                                maskVideoItems();
                            }
                        }
                        // An empty selection lifts every mask, for example after the last image is
                        // unchecked.
                        if (selectedItemPaths.size() == 0) {
                            clearAllMist();
                        }
                    }

                }
                break;
            case R.id.tv_preview_complete_btn:
                // The outcome depends on the page on screen. A video page with nothing selected
                // adds that video and returns it alone. A video not in a selection that starts
                // with a video is refused. An image page with nothing selected is refused, with a
                // toast chosen by pattern.
                ImageItem item = pagerAdapter.getImage(currentIndex);
                if (item != null) {
                    if (CollectionUtils.isVideo(item.path)) {
                        if (selectedItemPaths.size() == 0) {
                            selectedItemPaths.add(item.path);
                        } else {
                            String selected = selectedItemPaths.get(0);
                            // If the selection starts with an image, a video on screen is not
                            // added and the images are returned as they are.
                            if (CollectionUtils.isVideo(selected) && !selectedItemPaths.contains(item.path)) {
                                makeToast(R.string.maxUploadOneVideo);
                                break;
                            }
                        }
                    } else {
                        if (selectedItemPaths.size() == 0) {
                            if (pattern == 0) {
                                makeToast(R.string.upload_work_img_or_video_empty);
                            } else {
                                makeToast(R.string.upload_work_img_empty);
                            }
                            break;
                        }
                    }
                }
                // Same list and key as the back press, but with RESULT_OK.
                setResult(Activity.RESULT_OK, buildResultIntent());
                finish();
                break;
        }
        BoeDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mediaCollection exists only when the album was loaded, so it is null in just-select
        // mode.
        if (mediaCollection != null) {
            mediaCollection.detach();
        }
        // Releases the player held by the manager's getInstance() object when the screen is
        // destroyed.
        NiceVideoPlayerManager.getInstance().releasePlayer();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Updates the one-based page text first: position 0 of 5 shows "1/5".
        pageIndicator.setText((position + 1) + "/" + pagerAdapter.getCount());

        ImageItem item = pagerAdapter.getImage(position);

        if (item != null) {

            // When the selection starts with a video, the check box and counter are hidden on
            // every page, and completion is allowed only on a page whose path is in the selection.
            if (CollectionUtils.isNotEmpty(selectedItemPaths)) {
                if (CollectionUtils.isVideo(selectedItemPaths.get(0))) {
                    checkBox.setVisibility(View.GONE);
                    completeButton.setClickable(false);
                    completeButton.setTextColor(getResources().getColor(R.color.gray));
                    countText.setVisibility(View.GONE);
                    countIcon.setVisibility(View.GONE);
                    if (selectedItemPaths.contains(item.path)) {
                        completeButton.setClickable(true);
                        completeButton.setTextColor(getResources().getColor(R.color.color_btn_primary));
                    }
                } else {
                    // When the selection starts with an image, a video page hides the check box
                    // and counter. An image page shows the hook and enables completion only if
                    // that image is selected.
                    if (CollectionUtils.isVideo(item.path)) {
                        completeButton.setClickable(false);
                        completeButton.setTextColor(getResources().getColor(R.color.gray));
                        checkBox.setVisibility(View.GONE);
                        countIcon.setVisibility(View.GONE);
                        countText.setVisibility(View.GONE);
                    } else {
                        if (selectedItemPaths.contains(item.path)) {
                            checkBox.setImageResource(R.mipmap.ic_preview_select_hook);
                            countIcon.setVisibility(View.VISIBLE);
                            countText.setVisibility(View.VISIBLE);

                            completeButton.setClickable(true);
                            completeButton.setTextColor(getResources().getColor(R.color.color_btn_primary));

                        } else {
                            checkBox.setImageResource(R.mipmap.ic_preview_select_nohook);

                            countIcon.setVisibility(View.GONE);
                            countText.setVisibility(View.GONE);
                            completeButton.setClickable(false);
                            completeButton.setTextColor(getResources().getColor(R.color.gray));
                        }
                        checkBox.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // With nothing selected, a video page can complete directly. An image page shows
                // the check box with a gray but clickable button, and the counter shows only when
                // the item's sort number is non-zero.
                if (CollectionUtils.isVideo(item.path)) {
                    checkBox.setVisibility(View.GONE);

                    completeButton.setClickable(true);
                    completeButton.setTextColor(getResources().getColor(R.color.color_btn_primary));
                    countText.setVisibility(View.GONE);
                    countIcon.setVisibility(View.GONE);

                } else {
                    checkBox.setVisibility(View.VISIBLE);

                    completeButton.setClickable(true);
                    completeButton.setTextColor(getResources().getColor(R.color.gray));
                    if (item.getSortNum() == 0) {
                        countText.setVisibility(View.GONE);
                        countIcon.setVisibility(View.GONE);
                    } else {
                        countText.setVisibility(View.VISIBLE);
                        countIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // Runs after the branches above and overrides them whenever something is selected:
        // completion is enabled, and the counter shows unless the first selection is a video.
        if (CollectionUtils.isNotEmpty(selectedItemPaths)) {
            completeButton.setClickable(true);
            completeButton.setTextColor(getResources().getColor(R.color.color_btn_primary));
            if (!CollectionUtils.isVideo(selectedItemPaths.get(0))) {
                countText.setVisibility(View.VISIBLE);
                countIcon.setVisibility(View.VISIBLE);
            } else {
                countText.setVisibility(View.GONE);
                countIcon.setVisibility(View.GONE);
            }
        }
        // Stored last so that click handling acts on this page.
        currentIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

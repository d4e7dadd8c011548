/*
 * Shows a bottom sheet that lists country and region phone codes and reports the entry the user
 * taps. onCreateDialog inflates the sheet, wires the views and starts a worker thread that reads
 * non-deleted rows from the local greenDAO table. The worker fills countryList with the four codes
 * 86, 852, 853 and 886 pinned first and the rest sorted, then posts message 0. The main-thread
 * handler builds the adapter and only then asks the view model for server updates. Each update is
 * upserted into the table, the list is rebuilt on another worker thread, and message 1 refreshes
 * the adapter.
 */
package com.galmelix.art.cms.ui.activity.mine.countrycode;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.galmelix.art.cms.R;
import com.galmelix.art.cms.bean.bo.CmsCountryCodeBean;
import com.galmelix.art.cms.bean.bo.CmsCountryCodeList;
import com.galmelix.art.cms.greendao.CountryDbManager;
import com.galmelix.art.cms.greendao.CountryTableDao;
import com.galmelix.art.cms.ui.activity.mine.countrycode.view.CmsQuickIndexBar;
import com.galmelix.art.cms.viewmodel.CmsGetCountryCodeModel;
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;
import com.boedata.analytics.android.sdk.BoeDataInstrumented;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import unnamed.CollectionUtils;
import unnamed.CountryAdapter;
import unnamed.CountryCode;
import unnamed.CountryCodeUtils;
import unnamed.CmsPreferences;
import unnamed.PinyinUtils;

/**
 * 国家区域选择
 */
public class CmsCountryAreaDialogFragment extends BottomSheetDialogFragment {

    /**
     * Shared between worker threads, which rebuild it, and the main thread, which copies it into
     * the adapter in the handler; onDestroy clears it.
     */
    private ArrayList<CountryCode> countryList = new ArrayList<>();
    private ListView listView;
    private View progressLayout;
    private CmsQuickIndexBar quickIndexBar;
    private ImageView spinnerImageView;
    private CountryAdapter adapter;
    private ImageView closeImageView;
    private OnCountrySelectedListener listener;
    private BottomSheetBehavior<View> bottomSheetBehavior;
    private View rootView;

    /**
     * Assigned on the first loading thread. The observer can use it safely because the server
     * fetch starts only from message 0, which is sent after this assignment.
     */
    private CountryTableDao countryDao;

    /**
     * The no-argument constructor binds this handler to the looper of the thread that creates the
     * fragment. Message 0 means the first local load is done and message 1 means a server sync has
     * rebuilt the list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0:
                    // The adapter gets its own copy: countryList is rebuilt on a worker thread
                    // while the list is on screen.
                    adapter = new CountryAdapter(getContext(), new ArrayList<>(countryList));
                    listView.setAdapter(adapter);
                    showContent();
                    // Starting the server request only after the local list is shown keeps the
                    // sequence load, then display, then sync; countryDao is set by now.
                    requestCountryCodes();
                    break;
                case 1:
                    // Undoes the disabling done in the observer while table writes and the rebuild
                    // were running.
                    listView.setEnabled(true);
                    adapter.setCountryList(new ArrayList<>(countryList));
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    private CmsGetCountryCodeModel viewModel;

    public CmsCountryAreaDialogFragment() {
    }

    private void initViews(View view) {
        // Scoped to this fragment, so the model lives as long as the dialog fragment does; this
        // must run before observeViewModel, which skips everything while it is null.
        viewModel = new ViewModelProvider(this).get(CmsGetCountryCodeModel.class);
        listView = view.findViewById(R.id.listView);
        quickIndexBar = view.findViewById(R.id.quickIndexBar);
        spinnerImageView = view.findViewById(R.id.spinnerImageView);
        progressLayout = view.findViewById(R.id.progressLl);
        closeImageView = view.findViewById(R.id.closeIv);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @BoeDataInstrumented
            public void onClick(View view) {
                dismiss();
                BoeDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            @BoeDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position,long id){
                // The listener is optional; without one a tap only reaches the tracking call, and
                // selecting an entry does not dismiss the sheet.
                if (listener != null) {
                    listener.onCountrySelected((CountryCode) adapter.getItem(position));
                }
                BoeDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        quickIndexBar.setOnTouchListener(new CmsQuickIndexBar.OnLetterTouchListener() {
            @Override
            public void onLetterTouched(String letter) {
                // the first four entries are the pinned regions and are skipped
                for (int index = 0; index < adapter.getCount(); index++) {
                    if (index > 3) {
                        if (("" + PinyinUtils.toPinyin(((CountryCode) adapter.getItem(index)).getCName()).charAt(0)).equals(letter)) {
                            listView.setSelection(index);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onLetterSelected(String letter) {

            }
        });

        observeViewModel();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // BottomSheetDialogFragment builds a BottomSheetDialog, so the cast holds.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View contentView = View.inflate(getContext(), R.layout.layout_cms_country_area, null);
        dialog.setContentView(contentView);
        rootView = contentView;
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        int windowHeight = getResources().getDisplayMetrics().heightPixels;
        // Fixes the sheet at 85% of screen height; on a 2000 px tall display this gives 1700 px,
        // which onStart reuses as the peek height.
        layoutParams.height = (int) (windowHeight * 0.85);
        contentView.setLayoutParams(layoutParams);
        // Kept for bottomSheetCallback, which forces this behavior back to collapsed whenever a
        // drag starts.
        bottomSheetBehavior = BottomSheetBehavior.from((View) contentView.getParent());
        initViews(contentView);
        // Loading starts as soon as the dialog is built, with the spinner shown and cancelling
        // blocked until message 0 arrives.
        loadLocalCountries();
        return dialog;
    }

    /**
     * Creates a new instance of the dialog fragment.
     */
    public static CmsCountryAreaDialogFragment newInstance() {
        return new CmsCountryAreaDialogFragment();
    }

    public void setOnCountrySelectedListener(OnCountrySelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        countryList.clear();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Posting defers the work until the content view is attached, so getParent returns the
        // sheet container the behavior is read from.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) rootView.getParent();
                BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
                // Peek height equals the sheet's fixed height (85% of the screen, set in
                // onCreateDialog), so the collapsed state shows the whole sheet.
                behavior.setPeekHeight(rootView.getLayoutParams().height);
                behavior.setBottomSheetCallback(bottomSheetCallback);
                // 设置背景透明
                parent.setBackgroundColor(Color.TRANSPARENT);
            }
        });
    }

    /**
     * While loading, both back/outside cancel and the close button are disabled, so the dialog
     * cannot be dismissed before content appears. The spinner's background must be an
     * AnimationDrawable or the cast fails.
     */
    private void showLoading() {
        progressLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        quickIndexBar.setVisibility(View.GONE);
        closeImageView.setEnabled(false);
        setCancelable(false);
        ((AnimationDrawable) spinnerImageView.getBackground()).start();
    }

    /**
     * Reverses every step of showLoading so the dialog becomes dismissible again.
     */
    private void showContent() {
        setCancelable(true);
        closeImageView.setEnabled(true);
        progressLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        quickIndexBar.setVisibility(View.VISIBLE);
        ((AnimationDrawable) spinnerImageView.getBackground()).stop();
    }

    /**
     * Runs the table query off the main thread; the handler then publishes the result.
     */
    private void loadLocalCountries() {
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                countryDao = CountryDbManager.getInstance().getSession().getCountryTableDao();
                ArrayList<CountryCode> itemList = (ArrayList<CountryCode>) countryDao.queryBuilder().where(CountryTableDao.Properties.IsDeleted.notEq("1")).list();
                // With an empty table the list ends up holding only the four pinned entries.
                if (!CollectionUtils.isEmpty(itemList)) {
                    countryList.addAll(itemList);
                    // Database rows with the pinned phone codes are removed before sorting so that
                    // each pinned code appears once, at the top, instead of also inside the sorted
                    // part.
                    Iterator<CountryCode> iterator = countryList.iterator();
                    while (iterator.hasNext()) {
                        CountryCode countryCode = iterator.next();
                        if ("86".equals(countryCode.getPhoneCode())
                                || "852".equals(countryCode.getPhoneCode())
                                || "853".equals(countryCode.getPhoneCode())
                                || "886".equals(countryCode.getPhoneCode())) {
                            iterator.remove();
                        }
                    }
                    // Relies on CountryCode's natural ordering; the pinned entries are inserted
                    // after sorting so the sort cannot move them.
                    Collections.sort(countryList);
                }
                countryList.add(0, new CountryCode("中国", "86", "" + CountryCodeUtils.fromPhoneCode("86")));
                countryList.add(1, new CountryCode("中国香港", "852", "" + CountryCodeUtils.fromPhoneCode("852")));
                countryList.add(2, new CountryCode("中国澳门", "853", "" + CountryCodeUtils.fromPhoneCode("853")));
                countryList.add(3, new CountryCode("中国台湾", "886", "" + CountryCodeUtils.fromPhoneCode("886")));
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    private void requestCountryCodes() {
        // The last successful response time, in seconds, stored under this key; on first use the
        // default empty string is sent.
        String time =CmsPreferences.getInstance().getString("CountryCodeRequestTime", "time", "");
        if (viewModel != null) {
            viewModel.fetchCountryCodes(time);
        }
    }

    private void observeViewModel() {
        if (viewModel != null) {
            viewModel.getCountryCodeListLiveData().observe(this, new Observer<CmsCountryCodeList>() {
                @Override
                public void onChanged(CmsCountryCodeList cmsCountryCodeList) {
                    // The time is stored in seconds, before the record count is checked, so even
                    // an empty response advances it. For example, 1700000000123 ms is saved as
                    // "1700000000".
                    CmsPreferences.getInstance().putString("CountryCodeRequestTime", "time", System.currentTimeMillis() / 1000 + "");
                    List<CmsCountryCodeBean> codeList =cmsCountryCodeList.getRecordList();
                    // An empty response changes nothing on screen. Otherwise the list is disabled
                    // so taps cannot reach an adapter that is about to be replaced, and handler
                    // message 1 enables it again.
                    if (codeList.size()>0){
                        listView.setEnabled(false);
                        for (CmsCountryCodeBean cmsCountryCodeBean : codeList) {
                            // Upserts by server id: an existing row is overwritten field by field,
                            // and a missing one is inserted with the same values. These writes run
                            // on the main thread inside the observer.
                            CountryCode countryCode = countryDao.load((long) cmsCountryCodeBean.getId());
                            if (countryCode != null) {
                                countryCode.setId((long)cmsCountryCodeBean.getId());
                                countryCode.setEName(""+cmsCountryCodeBean.getEnglishName());
                                countryCode.setCName(""+cmsCountryCodeBean.getChineseName());
                                countryCode.setPhoneCode(""+cmsCountryCodeBean.getPhoneCode());
                                countryCode.setCountryName(""+cmsCountryCodeBean.getCountryCode());
                                countryCode.setNum(""+cmsCountryCodeBean.getNum());
                                // The deleted flag is stored as "1" or "0"; the queries exclude
                                // rows marked "1", so a deleted record disappears from the list on
                                // the next rebuild.
                                if (cmsCountryCodeBean.isDeleted()){
                                    countryCode.setIsDeleted("1");
                                }else {
                                    countryCode.setIsDeleted("0");
                                }
                                countryDao.update(countryCode);
                            }else {
                                countryCode = new CountryCode();
                                countryCode.setId((long)cmsCountryCodeBean.getId());
                                countryCode.setEName(""+cmsCountryCodeBean.getEnglishName());
                                countryCode.setCName(""+cmsCountryCodeBean.getChineseName());
                                countryCode.setPhoneCode(""+cmsCountryCodeBean.getPhoneCode());
                                countryCode.setCountryName(""+cmsCountryCodeBean.getCountryCode());
                                countryCode.setNum(""+cmsCountryCodeBean.getNum());
                                if (cmsCountryCodeBean.isDeleted()){
                                    countryCode.setIsDeleted("1");
                                }else {
                                    countryCode.setIsDeleted("0");
                                }
                                countryDao.insert(countryCode);
                            }
                        }

                        // Repeats the steps of loadLocalCountries on a fresh thread after the
                        // table writes, then posts message 1 instead of 0 so the existing adapter
                        // is refreshed.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                ArrayList<CountryCode> itemList = (ArrayList<CountryCode>) countryDao.queryBuilder().where(CountryTableDao.Properties.IsDeleted.notEq("1")).list();
                                // Clearing first prevents the rebuilt rows from being appended to
                                // the previous contents.
                                countryList.clear();
                                if (!CollectionUtils.isEmpty(itemList)){
                                    countryList.addAll(itemList);
                                    Iterator<CountryCode> iterator = countryList.iterator();
                                    while (iterator.hasNext()) {
                                        CountryCode countryCode = iterator.next();
                                        if ("86".equals(countryCode.getPhoneCode())
                                                || "852".equals(countryCode.getPhoneCode())
                                                || "853".equals(countryCode.getPhoneCode())
                                                || "886".equals(countryCode.getPhoneCode())) {
                                            iterator.remove();
                                        }
                                    }
                                    Collections.sort(countryList);
                                }
                                countryList.add(0, new CountryCode("中国", "86", "" + CountryCodeUtils.fromPhoneCode("86")));
                                countryList.add(1, new CountryCode("中国香港", "852", "" + CountryCodeUtils.fromPhoneCode("852")));
                                countryList.add(2, new CountryCode("中国澳门", "853", "" + CountryCodeUtils.fromPhoneCode("853")));
                                countryList.add(3, new CountryCode("中国台湾", "886", "" + CountryCodeUtils.fromPhoneCode("886")));
                                handler.sendEmptyMessage(1);
                            }
                        }).start();
                    }
                }
            });
            // The error handler is empty, so a failed fetch leaves the locally loaded list on
            // screen and the stored request time unchanged.
            viewModel.getErrorLiveData().observe(this, new Observer<Throwable>() {
                @Override
                public void onChanged(Throwable throwable) {

                }
            });
        }
    }

    /**
     * When a drag begins, the sheet is forced back to collapsed. Because the peek height equals
     * the full sheet height, collapsed means fully shown, so dragging does not lower the sheet.
     */
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    /**
     * Receives the adapter item at the tapped position, which may be one of the four pinned
     * entries built in code rather than a database row.
     */
    public interface OnCountrySelectedListener {
        void onCountrySelected(CountryCode country);
    }
}

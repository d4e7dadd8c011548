/*
 * Turns an Android layout resource id plus an inflated root view into the matching ViewDataBinding
 * object for the 86 layouts of this package, and turns a view tag string back into its layout
 * resource id. Lookups take two steps. First, layoutCodes__ maps the resource id to a small local
 * code from 1 to 86. Then a switch on that code checks the root view's tag against the one string
 * expected for that layout before it builds the binding class. InnerLayoutIdLookup holds the
 * reverse map from those same tag strings to resource ids, and InnerBrLookup names binding
 * variable ids. All tables are static, filled once in static initializers and only read
 * afterwards. Layouts this mapper does not hold yield null or 0, and collectDependencies names one
 * more mapper from the androidx base adapters library.
 */
package com.galmelix.art.cms;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galmelix.art.cms.databinding.ActivityCmsAddDeviceBindingImpl;
import com.galmelix.art.cms.databinding.ActivityCmsAddDeviceSuccessBindingImpl;
import com.galmelix.art.cms.databinding.ActivityCmsAddDeviceToGroupBindingImpl;
import com.galmelix.art.cms.databinding.ActivityCmsAuditWebviewBindingImpl;
import com.galmelix.art.cms.databinding.ActivityCmsBrightnessControlBindingImpl;
import com.galmelix.art.cms.databinding.ActivityCmsCheckUpgradeDeviceBindingImpl;
import com.galmelix.art.cms.databinding.ActivityCmsCleanDeviceBindingImpl;
import com.galmelix.art.cms.databinding.ActivityCmsDeviceBindingImpl;
import com.galmelix.art.cms.databinding.ActivityCmsDeviceListToMoveBindingImpl;
import com.galmelix.art.cms.databinding.ActivityCmsFastPublishBindingImpl;
import com.galmelix.art.cms.databinding.ActivityCmsFeedbackBindingImpl;
import com.galmelix.art.cms.databinding.ActivityCmsGroupChooseForAddDeviceBindingImpl;
import com.galmelix.art.cms.databinding.ActivityCmsGroupChooseForMoveBindingImpl;
import com.galmelix.art.cms.databinding.ActivityCmsLoginLayoutBindingImpl;
import com.galmelix.art.cms.databinding.ActivityCmsLogoutAccountBindingImpl;
import com.galmelix.art.cms.databinding.ActivityCmsMainBindingImpl;
import com.galmelix.art.cms.databinding.ActivityCmsMediaPreviewBindingImpl;
import com.galmelix.art.cms.databinding.ActivityCmsMsgListBindingImpl;
import com.galmelix.art.cms.databinding.ActivityCmsNoticePreviewBindingImpl;
import com.galmelix.art.cms.databinding.ActivityCmsPhotoGalleryBindingImpl;
import com.galmelix.art.cms.databinding.ActivityCmsPlanCheckBindingImpl;
import com.galmelix.art.cms.databinding.ActivityCmsPlanCreateLayoutBindingImpl;
import com.galmelix.art.cms.databinding.ActivityCmsProgramDetailWebviewBindingImpl;
import com.galmelix.art.cms.databinding.ActivityCmsPulishChooseBindingImpl;
import com.galmelix.art.cms.databinding.ActivityCmsRegLayoutBindingImpl;
import com.galmelix.art.cms.databinding.ActivityCmsRestartDeviceBindingImpl;
import com.galmelix.art.cms.databinding.ActivityCmsScreenShotDeviceBindingImpl;
import com.galmelix.art.cms.databinding.ActivityCmsSearchDeviceBindingImpl;
import com.galmelix.art.cms.databinding.ActivityCmsSearchGroupBindingImpl;
import com.galmelix.art.cms.databinding.ActivityCmsSelectGalleryFolderBindingImpl;
import com.galmelix.art.cms.databinding.ActivityCmsSelectPicBindingImpl;
import com.galmelix.art.cms.databinding.ActivityCmsSelectProgramBindingImpl;
import com.galmelix.art.cms.databinding.ActivityCmsSimpleListBindingImpl;
import com.galmelix.art.cms.databinding.ActivityCmsTimePoweredBindingImpl;
import com.galmelix.art.cms.databinding.ActivityCmsUserChangePhoneBindingImpl;
import com.galmelix.art.cms.databinding.ActivityCmsUserChangePwdBindingImpl;
import com.galmelix.art.cms.databinding.ActivityCmsUserCheckPhoneBindingImpl;
import com.galmelix.art.cms.databinding.ActivityCmsUserForgetPwdBindingImpl;
import com.galmelix.art.cms.databinding.ActivityCmsUserHeadImgBindingImpl;
import com.galmelix.art.cms.databinding.ActivityCmsUserInfoBindingImpl;
import com.galmelix.art.cms.databinding.ActivityCmsUserSecurityBindingImpl;
import com.galmelix.art.cms.databinding.ActivityCmsVideoViewerBindingImpl;
import com.galmelix.art.cms.databinding.ActivityCmsVolumeControlBindingImpl;
import com.galmelix.art.cms.databinding.ActivityCmsWeekDayBindingImpl;
import com.galmelix.art.cms.databinding.CmsDialogBottomPopContainerBindingImpl;
import com.galmelix.art.cms.databinding.CmsDialogBottomSelectLayoutBindingImpl;
import com.galmelix.art.cms.databinding.CmsDialogChangePhoneLayoutBindingImpl;
import com.galmelix.art.cms.databinding.CmsDialogContainerBindingImpl;
import com.galmelix.art.cms.databinding.CmsDialogDeviceOperatorBindingImpl;
import com.galmelix.art.cms.databinding.CmsDialogMultiLineBindingImpl;
import com.galmelix.art.cms.databinding.CmsDialogNoticeBindingImpl;
import com.galmelix.art.cms.databinding.CmsDialogPickColorBindingImpl;
import com.galmelix.art.cms.databinding.CmsDialogPrevicyBindingImpl;
import com.galmelix.art.cms.databinding.CmsDialogRenameBindingImpl;
import com.galmelix.art.cms.databinding.CmsSearchEditTextBindingImpl;
import com.galmelix.art.cms.databinding.CmsSearchHistoryViewBindingImpl;
import com.galmelix.art.cms.databinding.CmsSimpleDialogContainerBindingImpl;
import com.galmelix.art.cms.databinding.EmptyDeviceLayoutBindingImpl;
import com.galmelix.art.cms.databinding.EmptyMsgLayoutBindingImpl;
import com.galmelix.art.cms.databinding.FragmentCmsDeviceBindingImpl;
import com.galmelix.art.cms.databinding.FragmentCmsDeviceGroupBindingImpl;
import com.galmelix.art.cms.databinding.FragmentCmsHomeBindingImpl;
import com.galmelix.art.cms.databinding.FragmentCmsMineBindingImpl;
import com.galmelix.art.cms.databinding.FragmentCmsProgramBindingImpl;
import com.galmelix.art.cms.databinding.FragmentCmsPublishNoticeBindingImpl;
import com.galmelix.art.cms.databinding.FragmentCmsPublishPicBindingImpl;
import com.galmelix.art.cms.databinding.FragmentCmsSimpleListBindingImpl;
import com.galmelix.art.cms.databinding.ItemAppreciateHolderBindingImpl;
import com.galmelix.art.cms.databinding.ItemCmsColorBindingImpl;
import com.galmelix.art.cms.databinding.ItemCmsDeviceBindingImpl;
import com.galmelix.art.cms.databinding.ItemCmsDeviceGroupBindingImpl;
import com.galmelix.art.cms.databinding.ItemCmsDeviceScreenShotBindingImpl;
import com.galmelix.art.cms.databinding.ItemCmsGalleryFolderBindingImpl;
import com.galmelix.art.cms.databinding.ItemCmsGalleryImageBindingImpl;
import com.galmelix.art.cms.databinding.ItemCmsMsgListItemBindingImpl;
import com.galmelix.art.cms.databinding.ItemCmsPickMediaBindingImpl;
import com.galmelix.art.cms.databinding.ItemCmsPlaceMediaBindingImpl;
import com.galmelix.art.cms.databinding.ItemCmsPlanBindingImpl;
import com.galmelix.art.cms.databinding.ItemCmsPlanDeviceInfoBindingImpl;
import com.galmelix.art.cms.databinding.ItemCmsProgramBindingImpl;
import com.galmelix.art.cms.databinding.ItemCmsSelectMediaBindingImpl;
import com.galmelix.art.cms.databinding.ItemCmsWeekdayBindingImpl;
import com.galmelix.art.cms.databinding.ItemDialogOptionBindingImpl;
import com.galmelix.art.cms.databinding.ItemRecyclerviewGifBindingImpl;
import com.galmelix.art.cms.databinding.ItemUseHistoryBindingImpl;
import com.galmelix.art.cms.databinding.LayoutUploadFloatingViewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Subclass of androidx DataBinderMapper whose four lookup methods are overrides. No instance
 * fields exist, so every instance answers identically from the static tables declared below.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1, not 0, because SparseIntArray.get returns 0 for a key it does not
   * hold. getDataBinder treats 0 as "not one of ours", so giving any layout the code 0 would make
   * its binding unreachable.
   */
  private static final int LAYOUT_ACTIVITYCMSADDDEVICE = 1;

  /**
   * Each constant serves only as a switch label paired with one R.layout id in the static block.
   * The numbers carry no meaning beyond being distinct and positive, and they follow the
   * alphabetical order of the layout file names.
   */
  private static final int LAYOUT_ACTIVITYCMSADDDEVICESUCCESS = 2;

  private static final int LAYOUT_ACTIVITYCMSADDDEVICETOGROUP = 3;

  private static final int LAYOUT_ACTIVITYCMSAUDITWEBVIEW = 4;

  private static final int LAYOUT_ACTIVITYCMSBRIGHTNESSCONTROL = 5;

  private static final int LAYOUT_ACTIVITYCMSCHECKUPGRADEDEVICE = 6;

  private static final int LAYOUT_ACTIVITYCMSCLEANDEVICE = 7;

  private static final int LAYOUT_ACTIVITYCMSDEVICE = 8;

  private static final int LAYOUT_ACTIVITYCMSDEVICELISTTOMOVE = 9;

  private static final int LAYOUT_ACTIVITYCMSFASTPUBLISH = 10;

  private static final int LAYOUT_ACTIVITYCMSFEEDBACK = 11;

  private static final int LAYOUT_ACTIVITYCMSGROUPCHOOSEFORADDDEVICE = 12;

  private static final int LAYOUT_ACTIVITYCMSGROUPCHOOSEFORMOVE = 13;

  private static final int LAYOUT_ACTIVITYCMSLOGINLAYOUT = 14;

  private static final int LAYOUT_ACTIVITYCMSLOGOUTACCOUNT = 15;

  /**
   * Code 16 is used in the worked example below: R.layout.activity_cms_main is stored under 16,
   * and getDataBinder's switch lands on the LAYOUT_ACTIVITYCMSMAIN case for it.
   */
  private static final int LAYOUT_ACTIVITYCMSMAIN = 16;

  private static final int LAYOUT_ACTIVITYCMSMEDIAPREVIEW = 17;

  private static final int LAYOUT_ACTIVITYCMSMSGLIST = 18;

  private static final int LAYOUT_ACTIVITYCMSNOTICEPREVIEW = 19;

  private static final int LAYOUT_ACTIVITYCMSPHOTOGALLERY = 20;

  private static final int LAYOUT_ACTIVITYCMSPLANCHECK = 21;

  private static final int LAYOUT_ACTIVITYCMSPLANCREATELAYOUT = 22;

  private static final int LAYOUT_ACTIVITYCMSPROGRAMDETAILWEBVIEW = 23;

  /**
   * The spelling PULISH is kept exactly as it stands in the constant, the R.layout field name and
   * the tag string. Renaming any one of the three without the others breaks the match between
   * them.
   */
  private static final int LAYOUT_ACTIVITYCMSPULISHCHOOSE = 24;

  private static final int LAYOUT_ACTIVITYCMSREGLAYOUT = 25;

  private static final int LAYOUT_ACTIVITYCMSRESTARTDEVICE = 26;

  private static final int LAYOUT_ACTIVITYCMSSCREENSHOTDEVICE = 27;

  private static final int LAYOUT_ACTIVITYCMSSEARCHDEVICE = 28;

  private static final int LAYOUT_ACTIVITYCMSSEARCHGROUP = 29;

  private static final int LAYOUT_ACTIVITYCMSSELECTGALLERYFOLDER = 30;

  private static final int LAYOUT_ACTIVITYCMSSELECTPIC = 31;

  private static final int LAYOUT_ACTIVITYCMSSELECTPROGRAM = 32;

  private static final int LAYOUT_ACTIVITYCMSSIMPLELIST = 33;

  /**
   * Constants are private, so nothing outside this class depends on their values. Renumbering them
   * is harmless as long as the static block and the switch cases are edited in step.
   */
  private static final int LAYOUT_ACTIVITYCMSTIMEPOWERED = 34;

  private static final int LAYOUT_ACTIVITYCMSUSERCHANGEPHONE = 35;

  private static final int LAYOUT_ACTIVITYCMSUSERCHANGEPWD = 36;

  private static final int LAYOUT_ACTIVITYCMSUSERCHECKPHONE = 37;

  private static final int LAYOUT_ACTIVITYCMSUSERFORGETPWD = 38;

  private static final int LAYOUT_ACTIVITYCMSUSERHEADIMG = 39;

  private static final int LAYOUT_ACTIVITYCMSUSERINFO = 40;

  private static final int LAYOUT_ACTIVITYCMSUSERSECURITY = 41;

  private static final int LAYOUT_ACTIVITYCMSVIDEOVIEWER = 42;

  private static final int LAYOUT_ACTIVITYCMSVOLUMECONTROL = 43;

  /**
   * Codes 1 through 44 cover the activity_ layouts. The cms_dialog_, cms_search_ and cms_simple_
   * layouts follow from 45 to 57.
   */
  private static final int LAYOUT_ACTIVITYCMSWEEKDAY = 44;

  private static final int LAYOUT_CMSDIALOGBOTTOMPOPCONTAINER = 45;

  private static final int LAYOUT_CMSDIALOGBOTTOMSELECTLAYOUT = 46;

  private static final int LAYOUT_CMSDIALOGCHANGEPHONELAYOUT = 47;

  private static final int LAYOUT_CMSDIALOGCONTAINER = 48;

  private static final int LAYOUT_CMSDIALOGDEVICEOPERATOR = 49;

  private static final int LAYOUT_CMSDIALOGMULTILINE = 50;

  private static final int LAYOUT_CMSDIALOGNOTICE = 51;

  private static final int LAYOUT_CMSDIALOGPICKCOLOR = 52;

  /**
   * PREVICY matches the R.layout field cms_dialog_previcy and the tag string
   * layout/cms_dialog_previcy_0. All three must stay spelled identically for the lookup and the
   * tag check to agree.
   */
  private static final int LAYOUT_CMSDIALOGPREVICY = 53;

  private static final int LAYOUT_CMSDIALOGRENAME = 54;

  private static final int LAYOUT_CMSSEARCHEDITTEXT = 55;

  private static final int LAYOUT_CMSSEARCHHISTORYVIEW = 56;

  private static final int LAYOUT_CMSSIMPLEDIALOGCONTAINER = 57;

  /**
   * Codes 58 and 59 are the two empty_ layouts, and the fragment_ layouts take 60 to 67.
   */
  private static final int LAYOUT_EMPTYDEVICELAYOUT = 58;

  private static final int LAYOUT_EMPTYMSGLAYOUT = 59;

  private static final int LAYOUT_FRAGMENTCMSDEVICE = 60;

  private static final int LAYOUT_FRAGMENTCMSDEVICEGROUP = 61;

  private static final int LAYOUT_FRAGMENTCMSHOME = 62;

  private static final int LAYOUT_FRAGMENTCMSMINE = 63;

  private static final int LAYOUT_FRAGMENTCMSPROGRAM = 64;

  private static final int LAYOUT_FRAGMENTCMSPUBLISHNOTICE = 65;

  private static final int LAYOUT_FRAGMENTCMSPUBLISHPIC = 66;

  private static final int LAYOUT_FRAGMENTCMSSIMPLELIST = 67;

  /**
   * The item_ layouts run from 68 to 85. Inserting a new layout alphabetically would shift every
   * later code, which is harmless only if the constants, the static block and the switch cases
   * change together.
   */
  private static final int LAYOUT_ITEMAPPRECIATEHOLDER = 68;

  private static final int LAYOUT_ITEMCMSCOLOR = 69;

  private static final int LAYOUT_ITEMCMSDEVICE = 70;

  private static final int LAYOUT_ITEMCMSDEVICEGROUP = 71;

  private static final int LAYOUT_ITEMCMSDEVICESCREENSHOT = 72;

  private static final int LAYOUT_ITEMCMSGALLERYFOLDER = 73;

  private static final int LAYOUT_ITEMCMSGALLERYIMAGE = 74;

  private static final int LAYOUT_ITEMCMSMSGLISTITEM = 75;

  /**
   * Like every other code, this value is reached only through the layoutCodes__ entry that pairs
   * it with its R.layout id. A constant with no put in the static block would never be selected.
   */
  private static final int LAYOUT_ITEMCMSPICKMEDIA = 76;

  private static final int LAYOUT_ITEMCMSPLACEMEDIA = 77;

  private static final int LAYOUT_ITEMCMSPLAN = 78;

  private static final int LAYOUT_ITEMCMSPLANDEVICEINFO = 79;

  private static final int LAYOUT_ITEMCMSPROGRAM = 80;

  private static final int LAYOUT_ITEMCMSSELECTMEDIA = 81;

  private static final int LAYOUT_ITEMCMSWEEKDAY = 82;

  private static final int LAYOUT_ITEMDIALOGOPTION = 83;

  private static final int LAYOUT_ITEMRECYCLERVIEWGIF = 84;

  private static final int LAYOUT_ITEMUSEHISTORY = 85;

  /**
   * 86 is the highest code and also the number of layouts. It matches the initial capacity given
   * to layoutCodes__ and to InnerLayoutIdLookup.sKeys.
   */
  private static final int LAYOUT_LAYOUTUPLOADFLOATINGVIEW = 86;

  /**
   * Maps an R.layout resource id to its local code. It is sized at 86 so the 86 puts below fit
   * without regrowing the backing arrays. SparseIntArray keeps its keys sorted and finds them by
   * binary search, so one lookup among 86 keys takes about seven comparisons.
   */
  private static final SparseIntArray layoutCodes__ = new SparseIntArray(86);

  static {
    // The static block runs once when the class is initialized, before any instance method can
    // read the table. Trace: this put stores code 1 under R.layout.activity_cms_add_device, so
    // getDataBinder called with that resource id reaches the first switch case.
    layoutCodes__.put(com.galmelix.art.cms.R.layout.activity_cms_add_device, LAYOUT_ACTIVITYCMSADDDEVICE);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.activity_cms_add_device_success, LAYOUT_ACTIVITYCMSADDDEVICESUCCESS);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.activity_cms_add_device_to_group, LAYOUT_ACTIVITYCMSADDDEVICETOGROUP);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.activity_cms_audit_webview, LAYOUT_ACTIVITYCMSAUDITWEBVIEW);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.activity_cms_brightness_control, LAYOUT_ACTIVITYCMSBRIGHTNESSCONTROL);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.activity_cms_check_upgrade_device, LAYOUT_ACTIVITYCMSCHECKUPGRADEDEVICE);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.activity_cms_clean_device, LAYOUT_ACTIVITYCMSCLEANDEVICE);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.activity_cms_device, LAYOUT_ACTIVITYCMSDEVICE);
    // Each put pairs a distinct R.layout field with a distinct code. SparseIntArray.put replaces
    // the value of an existing key, so putting the same resource id twice would leave only the
    // later code.
    layoutCodes__.put(com.galmelix.art.cms.R.layout.activity_cms_device_list_to_move, LAYOUT_ACTIVITYCMSDEVICELISTTOMOVE);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.activity_cms_fast_publish, LAYOUT_ACTIVITYCMSFASTPUBLISH);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.activity_cms_feedback, LAYOUT_ACTIVITYCMSFEEDBACK);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.activity_cms_group_choose_for_add_device, LAYOUT_ACTIVITYCMSGROUPCHOOSEFORADDDEVICE);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.activity_cms_group_choose_for_move, LAYOUT_ACTIVITYCMSGROUPCHOOSEFORMOVE);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.activity_cms_login_layout, LAYOUT_ACTIVITYCMSLOGINLAYOUT);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.activity_cms_logout_account, LAYOUT_ACTIVITYCMSLOGOUTACCOUNT);
    // This entry feeds the worked example. A call to getDataBinder(component, view,
    // R.layout.activity_cms_main) reads 16 here and then requires the view's tag to be
    // "layout/activity_cms_main_0".
    layoutCodes__.put(com.galmelix.art.cms.R.layout.activity_cms_main, LAYOUT_ACTIVITYCMSMAIN);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.activity_cms_media_preview, LAYOUT_ACTIVITYCMSMEDIAPREVIEW);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.activity_cms_msg_list, LAYOUT_ACTIVITYCMSMSGLIST);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.activity_cms_notice_preview, LAYOUT_ACTIVITYCMSNOTICEPREVIEW);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.activity_cms_photo_gallery, LAYOUT_ACTIVITYCMSPHOTOGALLERY);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.activity_cms_plan_check, LAYOUT_ACTIVITYCMSPLANCHECK);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.activity_cms_plan_create_layout, LAYOUT_ACTIVITYCMSPLANCREATELAYOUT);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.activity_cms_program_detail_webview, LAYOUT_ACTIVITYCMSPROGRAMDETAILWEBVIEW);
    // The key and the constant both keep the PULISH spelling described at the constant
    // declaration.
    layoutCodes__.put(com.galmelix.art.cms.R.layout.activity_cms_pulish_choose, LAYOUT_ACTIVITYCMSPULISHCHOOSE);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.activity_cms_reg_layout, LAYOUT_ACTIVITYCMSREGLAYOUT);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.activity_cms_restart_device, LAYOUT_ACTIVITYCMSRESTARTDEVICE);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.activity_cms_screen_shot_device, LAYOUT_ACTIVITYCMSSCREENSHOTDEVICE);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.activity_cms_search_device, LAYOUT_ACTIVITYCMSSEARCHDEVICE);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.activity_cms_search_group, LAYOUT_ACTIVITYCMSSEARCHGROUP);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.activity_cms_select_gallery_folder, LAYOUT_ACTIVITYCMSSELECTGALLERYFOLDER);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.activity_cms_select_pic, LAYOUT_ACTIVITYCMSSELECTPIC);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.activity_cms_select_program, LAYOUT_ACTIVITYCMSSELECTPROGRAM);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.activity_cms_simple_list, LAYOUT_ACTIVITYCMSSIMPLELIST);
    // The order of the puts does not affect lookups, because SparseIntArray keeps its keys sorted
    // internally whatever order they arrive in.
    layoutCodes__.put(com.galmelix.art.cms.R.layout.activity_cms_time_powered, LAYOUT_ACTIVITYCMSTIMEPOWERED);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.activity_cms_user_change_phone, LAYOUT_ACTIVITYCMSUSERCHANGEPHONE);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.activity_cms_user_change_pwd, LAYOUT_ACTIVITYCMSUSERCHANGEPWD);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.activity_cms_user_check_phone, LAYOUT_ACTIVITYCMSUSERCHECKPHONE);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.activity_cms_user_forget_pwd, LAYOUT_ACTIVITYCMSUSERFORGETPWD);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.activity_cms_user_head_img, LAYOUT_ACTIVITYCMSUSERHEADIMG);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.activity_cms_user_info, LAYOUT_ACTIVITYCMSUSERINFO);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.activity_cms_user_security, LAYOUT_ACTIVITYCMSUSERSECURITY);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.activity_cms_video_viewer, LAYOUT_ACTIVITYCMSVIDEOVIEWER);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.activity_cms_volume_control, LAYOUT_ACTIVITYCMSVOLUMECONTROL);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.activity_cms_week_day, LAYOUT_ACTIVITYCMSWEEKDAY);
    // From here the cms_dialog_ layouts are registered. They go through the same tag check as the
    // activity layouts, so a dialog's root view must carry its own tag too.
    layoutCodes__.put(com.galmelix.art.cms.R.layout.cms_dialog_bottom_pop_container, LAYOUT_CMSDIALOGBOTTOMPOPCONTAINER);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.cms_dialog_bottom_select_layout, LAYOUT_CMSDIALOGBOTTOMSELECTLAYOUT);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.cms_dialog_change_phone_layout, LAYOUT_CMSDIALOGCHANGEPHONELAYOUT);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.cms_dialog_container, LAYOUT_CMSDIALOGCONTAINER);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.cms_dialog_device_operator, LAYOUT_CMSDIALOGDEVICEOPERATOR);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.cms_dialog_multi_line, LAYOUT_CMSDIALOGMULTILINE);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.cms_dialog_notice, LAYOUT_CMSDIALOGNOTICE);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.cms_dialog_pick_color, LAYOUT_CMSDIALOGPICKCOLOR);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.cms_dialog_previcy, LAYOUT_CMSDIALOGPREVICY);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.cms_dialog_rename, LAYOUT_CMSDIALOGRENAME);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.cms_search_edit_text, LAYOUT_CMSSEARCHEDITTEXT);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.cms_search_history_view, LAYOUT_CMSSEARCHHISTORYVIEW);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.cms_simple_dialog_container, LAYOUT_CMSSIMPLEDIALOGCONTAINER);
    // Layouts whose names start with empty_, fragment_, item_ or layout_ are handled exactly like
    // the rest. The name prefix makes no difference to any lookup in this class.
    layoutCodes__.put(com.galmelix.art.cms.R.layout.empty_device_layout, LAYOUT_EMPTYDEVICELAYOUT);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.empty_msg_layout, LAYOUT_EMPTYMSGLAYOUT);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.fragment_cms_device, LAYOUT_FRAGMENTCMSDEVICE);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.fragment_cms_device_group, LAYOUT_FRAGMENTCMSDEVICEGROUP);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.fragment_cms_home, LAYOUT_FRAGMENTCMSHOME);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.fragment_cms_mine, LAYOUT_FRAGMENTCMSMINE);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.fragment_cms_program, LAYOUT_FRAGMENTCMSPROGRAM);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.fragment_cms_publish_notice, LAYOUT_FRAGMENTCMSPUBLISHNOTICE);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.fragment_cms_publish_pic, LAYOUT_FRAGMENTCMSPUBLISHPIC);
    // Fragment and item layouts get entries here just like activities. Without an entry,
    // getDataBinder returns null for them even though the binding classes are imported above.
    layoutCodes__.put(com.galmelix.art.cms.R.layout.fragment_cms_simple_list, LAYOUT_FRAGMENTCMSSIMPLELIST);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.item_appreciate_holder, LAYOUT_ITEMAPPRECIATEHOLDER);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.item_cms_color, LAYOUT_ITEMCMSCOLOR);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.item_cms_device, LAYOUT_ITEMCMSDEVICE);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.item_cms_device_group, LAYOUT_ITEMCMSDEVICEGROUP);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.item_cms_device_screen_shot, LAYOUT_ITEMCMSDEVICESCREENSHOT);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.item_cms_gallery_folder, LAYOUT_ITEMCMSGALLERYFOLDER);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.item_cms_gallery_image, LAYOUT_ITEMCMSGALLERYIMAGE);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.item_cms_msg_list_item, LAYOUT_ITEMCMSMSGLISTITEM);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.item_cms_pick_media, LAYOUT_ITEMCMSPICKMEDIA);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.item_cms_place_media, LAYOUT_ITEMCMSPLACEMEDIA);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.item_cms_plan, LAYOUT_ITEMCMSPLAN);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.item_cms_plan_device_info, LAYOUT_ITEMCMSPLANDEVICEINFO);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.item_cms_program, LAYOUT_ITEMCMSPROGRAM);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.item_cms_select_media, LAYOUT_ITEMCMSSELECTMEDIA);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.item_cms_weekday, LAYOUT_ITEMCMSWEEKDAY);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.item_dialog_option, LAYOUT_ITEMDIALOGOPTION);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.item_recyclerview_gif, LAYOUT_ITEMRECYCLERVIEWGIF);
    layoutCodes__.put(com.galmelix.art.cms.R.layout.item_use_history, LAYOUT_ITEMUSEHISTORY);
    // This is the last of the 86 entries. A layout id missing from this block gets 0 from
    // layoutCodes__.get and is treated by getDataBinder as unknown, even if a binding class for it
    // exists.
    layoutCodes__.put(com.galmelix.art.cms.R.layout.layout_upload_floating_view, LAYOUT_LAYOUTUPLOADFLOATINGVIEW);
  }

  /**
   * Builds the binding for one inflated root view. The resource id goes to a local code through
   * layoutCodes__, then a non-null tag is required, then the switch compares the tag with the one
   * string allowed for that layout and constructs its binding class, passing mBindingComponent and
   * view through unchanged. A known layout with a null or mismatched tag throws; null is returned
   * only for a layout id this mapper does not hold.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mBindingComponent, View view,
      int layoutId) {
    // For an id not in the table, such as a layout from another module or the value 0,
    // SparseIntArray.get returns its default of 0.
    int localizedLayoutId = layoutCodes__.get(layoutId);
    // Every real code lies between 1 and 86, so this test separates this module's layouts from
    // everything else. The tag is never read for unknown layouts, which is why a foreign view
    // without a tag still gets null instead of an exception.
    if(localizedLayoutId > 0) {
      // The tag is read once and then compared inside the chosen case. It is typed Object, so a
      // tag of any type other than String fails every equals check below and leads to
      // IllegalArgumentException.
      final Object tag = view.getTag();
      // A known layout whose root view carries no tag cannot be matched to a binding. This check
      // raises RuntimeException before the switch rather than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has one case for each code stored in layoutCodes__ and no default branch, so
      // each of codes 1 through 86 lands on exactly one case.
      switch(localizedLayoutId) {
        // Each case has the same shape: it accepts exactly one tag string and builds one binding
        // class. Otherwise it throws IllegalArgumentException naming the layout and echoing the
        // tag it received.
        case  LAYOUT_ACTIVITYCMSADDDEVICE: {
          // Calling equals on the string constant keeps the comparison working for a tag of any
          // type. This string must equal the key used for the same layout in InnerLayoutIdLookup,
          // or getLayoutId and getDataBinder would disagree about which layout a view belongs to.
          if ("layout/activity_cms_add_device_0".equals(tag)) {
            // The binding receives the caller's component and root view. This mapper keeps no
            // reference to the result, so each call produces a new binding object.
            return new ActivityCmsAddDeviceBindingImpl(mBindingComponent, view);
          }
          // Example: a view tagged "layout/activity_cms_device_0" but passed with
          // R.layout.activity_cms_add_device reaches this line. The message then ends with
          // "Received: layout/activity_cms_device_0". A tag that is not a String is printed
          // through its toString.
          throw new IllegalArgumentException("The tag for activity_cms_add_device is invalid. Received: " + tag);
        }
        // Codes 1, 2 and 3 all begin with activity_cms_add_device, yet each tag comparison is a
        // whole-string equals. A view tagged for one of them therefore never builds the binding of
        // another.
        case  LAYOUT_ACTIVITYCMSADDDEVICESUCCESS: {
          if ("layout/activity_cms_add_device_success_0".equals(tag)) {
            return new ActivityCmsAddDeviceSuccessBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cms_add_device_success is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCMSADDDEVICETOGROUP: {
          if ("layout/activity_cms_add_device_to_group_0".equals(tag)) {
            return new ActivityCmsAddDeviceToGroupBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cms_add_device_to_group is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCMSAUDITWEBVIEW: {
          if ("layout/activity_cms_audit_webview_0".equals(tag)) {
            return new ActivityCmsAuditWebviewBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cms_audit_webview is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCMSBRIGHTNESSCONTROL: {
          if ("layout/activity_cms_brightness_control_0".equals(tag)) {
            return new ActivityCmsBrightnessControlBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cms_brightness_control is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCMSCHECKUPGRADEDEVICE: {
          if ("layout/activity_cms_check_upgrade_device_0".equals(tag)) {
            return new ActivityCmsCheckUpgradeDeviceBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cms_check_upgrade_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCMSCLEANDEVICE: {
          if ("layout/activity_cms_clean_device_0".equals(tag)) {
            return new ActivityCmsCleanDeviceBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cms_clean_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCMSDEVICE: {
          if ("layout/activity_cms_device_0".equals(tag)) {
            return new ActivityCmsDeviceBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cms_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCMSDEVICELISTTOMOVE: {
          if ("layout/activity_cms_device_list_to_move_0".equals(tag)) {
            return new ActivityCmsDeviceListToMoveBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cms_device_list_to_move is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCMSFASTPUBLISH: {
          if ("layout/activity_cms_fast_publish_0".equals(tag)) {
            return new ActivityCmsFastPublishBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cms_fast_publish is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCMSFEEDBACK: {
          if ("layout/activity_cms_feedback_0".equals(tag)) {
            return new ActivityCmsFeedbackBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cms_feedback is invalid. Received: " + tag);
        }
        // The group_choose_for_add_device and group_choose_for_move layouts are separate cases
        // with separate binding classes. Passing a view inflated from one together with the
        // other's resource id throws, naming the layout of the id and showing the view's actual
        // tag.
        case  LAYOUT_ACTIVITYCMSGROUPCHOOSEFORADDDEVICE: {
          if ("layout/activity_cms_group_choose_for_add_device_0".equals(tag)) {
            return new ActivityCmsGroupChooseForAddDeviceBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cms_group_choose_for_add_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCMSGROUPCHOOSEFORMOVE: {
          if ("layout/activity_cms_group_choose_for_move_0".equals(tag)) {
            return new ActivityCmsGroupChooseForMoveBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cms_group_choose_for_move is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCMSLOGINLAYOUT: {
          if ("layout/activity_cms_login_layout_0".equals(tag)) {
            return new ActivityCmsLoginLayoutBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cms_login_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCMSLOGOUTACCOUNT: {
          if ("layout/activity_cms_logout_account_0".equals(tag)) {
            return new ActivityCmsLogoutAccountBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cms_logout_account is invalid. Received: " + tag);
        }
        // Worked example, continued. With code 16 and the tag "layout/activity_cms_main_0", this
        // returns a new ActivityCmsMainBindingImpl. Any other tag falls through to the exception
        // two lines below.
        case  LAYOUT_ACTIVITYCMSMAIN: {
          if ("layout/activity_cms_main_0".equals(tag)) {
            return new ActivityCmsMainBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cms_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCMSMEDIAPREVIEW: {
          if ("layout/activity_cms_media_preview_0".equals(tag)) {
            return new ActivityCmsMediaPreviewBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cms_media_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCMSMSGLIST: {
          if ("layout/activity_cms_msg_list_0".equals(tag)) {
            return new ActivityCmsMsgListBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cms_msg_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCMSNOTICEPREVIEW: {
          if ("layout/activity_cms_notice_preview_0".equals(tag)) {
            return new ActivityCmsNoticePreviewBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cms_notice_preview is invalid. Received: " + tag);
        }
        // Mismatch example: R.layout.activity_cms_photo_gallery with a view tagged
        // "layout/activity_cms_select_pic_0" throws here with "The tag for
        // activity_cms_photo_gallery is invalid. Received: layout/activity_cms_select_pic_0". The
        // message names the layout the id points to, not the one the view came from.
        case  LAYOUT_ACTIVITYCMSPHOTOGALLERY: {
          if ("layout/activity_cms_photo_gallery_0".equals(tag)) {
            return new ActivityCmsPhotoGalleryBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cms_photo_gallery is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCMSPLANCHECK: {
          if ("layout/activity_cms_plan_check_0".equals(tag)) {
            return new ActivityCmsPlanCheckBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cms_plan_check is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCMSPLANCREATELAYOUT: {
          if ("layout/activity_cms_plan_create_layout_0".equals(tag)) {
            return new ActivityCmsPlanCreateLayoutBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cms_plan_create_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCMSPROGRAMDETAILWEBVIEW: {
          if ("layout/activity_cms_program_detail_webview_0".equals(tag)) {
            return new ActivityCmsProgramDetailWebviewBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cms_program_detail_webview is invalid. Received: " + tag);
        }
        // The tag literal and the exception text keep the PULISH spelling, matching the R.layout
        // field and the key in InnerLayoutIdLookup.
        case  LAYOUT_ACTIVITYCMSPULISHCHOOSE: {
          if ("layout/activity_cms_pulish_choose_0".equals(tag)) {
            return new ActivityCmsPulishChooseBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cms_pulish_choose is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCMSREGLAYOUT: {
          if ("layout/activity_cms_reg_layout_0".equals(tag)) {
            return new ActivityCmsRegLayoutBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cms_reg_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCMSRESTARTDEVICE: {
          if ("layout/activity_cms_restart_device_0".equals(tag)) {
            return new ActivityCmsRestartDeviceBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cms_restart_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCMSSCREENSHOTDEVICE: {
          if ("layout/activity_cms_screen_shot_device_0".equals(tag)) {
            return new ActivityCmsScreenShotDeviceBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cms_screen_shot_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCMSSEARCHDEVICE: {
          if ("layout/activity_cms_search_device_0".equals(tag)) {
            return new ActivityCmsSearchDeviceBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cms_search_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCMSSEARCHGROUP: {
          if ("layout/activity_cms_search_group_0".equals(tag)) {
            return new ActivityCmsSearchGroupBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cms_search_group is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCMSSELECTGALLERYFOLDER: {
          if ("layout/activity_cms_select_gallery_folder_0".equals(tag)) {
            return new ActivityCmsSelectGalleryFolderBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cms_select_gallery_folder is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCMSSELECTPIC: {
          if ("layout/activity_cms_select_pic_0".equals(tag)) {
            return new ActivityCmsSelectPicBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cms_select_pic is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCMSSELECTPROGRAM: {
          if ("layout/activity_cms_select_program_0".equals(tag)) {
            return new ActivityCmsSelectProgramBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cms_select_program is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCMSSIMPLELIST: {
          if ("layout/activity_cms_simple_list_0".equals(tag)) {
            return new ActivityCmsSimpleListBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cms_simple_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCMSTIMEPOWERED: {
          if ("layout/activity_cms_time_powered_0".equals(tag)) {
            return new ActivityCmsTimePoweredBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cms_time_powered is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCMSUSERCHANGEPHONE: {
          if ("layout/activity_cms_user_change_phone_0".equals(tag)) {
            return new ActivityCmsUserChangePhoneBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cms_user_change_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCMSUSERCHANGEPWD: {
          if ("layout/activity_cms_user_change_pwd_0".equals(tag)) {
            return new ActivityCmsUserChangePwdBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cms_user_change_pwd is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCMSUSERCHECKPHONE: {
          if ("layout/activity_cms_user_check_phone_0".equals(tag)) {
            return new ActivityCmsUserCheckPhoneBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cms_user_check_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCMSUSERFORGETPWD: {
          if ("layout/activity_cms_user_forget_pwd_0".equals(tag)) {
            return new ActivityCmsUserForgetPwdBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cms_user_forget_pwd is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCMSUSERHEADIMG: {
          if ("layout/activity_cms_user_head_img_0".equals(tag)) {
            return new ActivityCmsUserHeadImgBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cms_user_head_img is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCMSUSERINFO: {
          if ("layout/activity_cms_user_info_0".equals(tag)) {
            return new ActivityCmsUserInfoBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cms_user_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCMSUSERSECURITY: {
          if ("layout/activity_cms_user_security_0".equals(tag)) {
            return new ActivityCmsUserSecurityBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cms_user_security is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCMSVIDEOVIEWER: {
          if ("layout/activity_cms_video_viewer_0".equals(tag)) {
            return new ActivityCmsVideoViewerBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cms_video_viewer is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCMSVOLUMECONTROL: {
          if ("layout/activity_cms_volume_control_0".equals(tag)) {
            return new ActivityCmsVolumeControlBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cms_volume_control is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCMSWEEKDAY: {
          if ("layout/activity_cms_week_day_0".equals(tag)) {
            return new ActivityCmsWeekDayBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cms_week_day is invalid. Received: " + tag);
        }
        // This is the first dialog case. Dialog layouts follow the same contract as activities: a
        // known id, a tagged root view and an exact tag match.
        case  LAYOUT_CMSDIALOGBOTTOMPOPCONTAINER: {
          if ("layout/cms_dialog_bottom_pop_container_0".equals(tag)) {
            return new CmsDialogBottomPopContainerBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for cms_dialog_bottom_pop_container is invalid. Received: " + tag);
        }
        case  LAYOUT_CMSDIALOGBOTTOMSELECTLAYOUT: {
          if ("layout/cms_dialog_bottom_select_layout_0".equals(tag)) {
            return new CmsDialogBottomSelectLayoutBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for cms_dialog_bottom_select_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_CMSDIALOGCHANGEPHONELAYOUT: {
          if ("layout/cms_dialog_change_phone_layout_0".equals(tag)) {
            return new CmsDialogChangePhoneLayoutBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for cms_dialog_change_phone_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_CMSDIALOGCONTAINER: {
          if ("layout/cms_dialog_container_0".equals(tag)) {
            return new CmsDialogContainerBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for cms_dialog_container is invalid. Received: " + tag);
        }
        case  LAYOUT_CMSDIALOGDEVICEOPERATOR: {
          if ("layout/cms_dialog_device_operator_0".equals(tag)) {
            return new CmsDialogDeviceOperatorBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for cms_dialog_device_operator is invalid. Received: " + tag);
        }
        case  LAYOUT_CMSDIALOGMULTILINE: {
          if ("layout/cms_dialog_multi_line_0".equals(tag)) {
            return new CmsDialogMultiLineBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for cms_dialog_multi_line is invalid. Received: " + tag);
        }
        case  LAYOUT_CMSDIALOGNOTICE: {
          if ("layout/cms_dialog_notice_0".equals(tag)) {
            return new CmsDialogNoticeBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for cms_dialog_notice is invalid. Received: " + tag);
        }
        case  LAYOUT_CMSDIALOGPICKCOLOR: {
          if ("layout/cms_dialog_pick_color_0".equals(tag)) {
            return new CmsDialogPickColorBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for cms_dialog_pick_color is invalid. Received: " + tag);
        }
        // The literal here, "layout/cms_dialog_previcy_0", must stay identical to the
        // InnerLayoutIdLookup key for the same layout.
        case  LAYOUT_CMSDIALOGPREVICY: {
          if ("layout/cms_dialog_previcy_0".equals(tag)) {
            return new CmsDialogPrevicyBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for cms_dialog_previcy is invalid. Received: " + tag);
        }
        case  LAYOUT_CMSDIALOGRENAME: {
          if ("layout/cms_dialog_rename_0".equals(tag)) {
            return new CmsDialogRenameBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for cms_dialog_rename is invalid. Received: " + tag);
        }
        // The search field and search history layouts go through the same path. Only the passed
        // view's own tag is read here; the tags of its child views play no part in this check.
        case  LAYOUT_CMSSEARCHEDITTEXT: {
          if ("layout/cms_search_edit_text_0".equals(tag)) {
            return new CmsSearchEditTextBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for cms_search_edit_text is invalid. Received: " + tag);
        }
        case  LAYOUT_CMSSEARCHHISTORYVIEW: {
          if ("layout/cms_search_history_view_0".equals(tag)) {
            return new CmsSearchHistoryViewBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for cms_search_history_view is invalid. Received: " + tag);
        }
        case  LAYOUT_CMSSIMPLEDIALOGCONTAINER: {
          if ("layout/cms_simple_dialog_container_0".equals(tag)) {
            return new CmsSimpleDialogContainerBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for cms_simple_dialog_container is invalid. Received: " + tag);
        }
        // The empty_ layouts get full bindings like the others. The tag check is not relaxed for
        // layouts with simpler content.
        case  LAYOUT_EMPTYDEVICELAYOUT: {
          if ("layout/empty_device_layout_0".equals(tag)) {
            return new EmptyDeviceLayoutBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for empty_device_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_EMPTYMSGLAYOUT: {
          if ("layout/empty_msg_layout_0".equals(tag)) {
            return new EmptyMsgLayoutBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for empty_msg_layout is invalid. Received: " + tag);
        }
        // Fragment layouts use the same rule. The view passed must be the root inflated from
        // fragment_cms_device, since only that root is expected to carry this tag.
        case  LAYOUT_FRAGMENTCMSDEVICE: {
          if ("layout/fragment_cms_device_0".equals(tag)) {
            return new FragmentCmsDeviceBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cms_device is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCMSDEVICEGROUP: {
          if ("layout/fragment_cms_device_group_0".equals(tag)) {
            return new FragmentCmsDeviceGroupBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cms_device_group is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCMSHOME: {
          if ("layout/fragment_cms_home_0".equals(tag)) {
            return new FragmentCmsHomeBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cms_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCMSMINE: {
          if ("layout/fragment_cms_mine_0".equals(tag)) {
            return new FragmentCmsMineBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cms_mine is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCMSPROGRAM: {
          if ("layout/fragment_cms_program_0".equals(tag)) {
            return new FragmentCmsProgramBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cms_program is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCMSPUBLISHNOTICE: {
          if ("layout/fragment_cms_publish_notice_0".equals(tag)) {
            return new FragmentCmsPublishNoticeBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cms_publish_notice is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCMSPUBLISHPIC: {
          if ("layout/fragment_cms_publish_pic_0".equals(tag)) {
            return new FragmentCmsPublishPicBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cms_publish_pic is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCMSSIMPLELIST: {
          if ("layout/fragment_cms_simple_list_0".equals(tag)) {
            return new FragmentCmsSimpleListBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cms_simple_list is invalid. Received: " + tag);
        }
        // For item layouts, each call constructs a new binding, so binding the same view twice
        // yields two distinct objects.
        case  LAYOUT_ITEMAPPRECIATEHOLDER: {
          if ("layout/item_appreciate_holder_0".equals(tag)) {
            return new ItemAppreciateHolderBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_appreciate_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCMSCOLOR: {
          if ("layout/item_cms_color_0".equals(tag)) {
            return new ItemCmsColorBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_cms_color is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCMSDEVICE: {
          if ("layout/item_cms_device_0".equals(tag)) {
            return new ItemCmsDeviceBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_cms_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCMSDEVICEGROUP: {
          if ("layout/item_cms_device_group_0".equals(tag)) {
            return new ItemCmsDeviceGroupBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_cms_device_group is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCMSDEVICESCREENSHOT: {
          if ("layout/item_cms_device_screen_shot_0".equals(tag)) {
            return new ItemCmsDeviceScreenShotBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_cms_device_screen_shot is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCMSGALLERYFOLDER: {
          if ("layout/item_cms_gallery_folder_0".equals(tag)) {
            return new ItemCmsGalleryFolderBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_cms_gallery_folder is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCMSGALLERYIMAGE: {
          if ("layout/item_cms_gallery_image_0".equals(tag)) {
            return new ItemCmsGalleryImageBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_cms_gallery_image is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCMSMSGLISTITEM: {
          if ("layout/item_cms_msg_list_item_0".equals(tag)) {
            return new ItemCmsMsgListItemBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_cms_msg_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCMSPICKMEDIA: {
          if ("layout/item_cms_pick_media_0".equals(tag)) {
            return new ItemCmsPickMediaBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_cms_pick_media is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCMSPLACEMEDIA: {
          if ("layout/item_cms_place_media_0".equals(tag)) {
            return new ItemCmsPlaceMediaBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_cms_place_media is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCMSPLAN: {
          if ("layout/item_cms_plan_0".equals(tag)) {
            return new ItemCmsPlanBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_cms_plan is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCMSPLANDEVICEINFO: {
          if ("layout/item_cms_plan_device_info_0".equals(tag)) {
            return new ItemCmsPlanDeviceInfoBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_cms_plan_device_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCMSPROGRAM: {
          if ("layout/item_cms_program_0".equals(tag)) {
            return new ItemCmsProgramBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_cms_program is invalid. Received: " + tag);
        }
        // As in every case, a null tag never gets this far; the RuntimeException before the switch
        // has already been thrown for it.
        case  LAYOUT_ITEMCMSSELECTMEDIA: {
          if ("layout/item_cms_select_media_0".equals(tag)) {
            return new ItemCmsSelectMediaBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_cms_select_media is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCMSWEEKDAY: {
          if ("layout/item_cms_weekday_0".equals(tag)) {
            return new ItemCmsWeekdayBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_cms_weekday is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDIALOGOPTION: {
          if ("layout/item_dialog_option_0".equals(tag)) {
            return new ItemDialogOptionBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_dialog_option is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRECYCLERVIEWGIF: {
          if ("layout/item_recyclerview_gif_0".equals(tag)) {
            return new ItemRecyclerviewGifBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_recyclerview_gif is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMUSEHISTORY: {
          if ("layout/item_use_history_0".equals(tag)) {
            return new ItemUseHistoryBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_use_history is invalid. Received: " + tag);
        }
        // This is the last case (code 86). Adding a layout means adding a constant, a put in the
        // static block, a case like this one and a key in InnerLayoutIdLookup, all with the same
        // layout name.
        case  LAYOUT_LAYOUTUPLOADFLOATINGVIEW: {
          if ("layout/layout_upload_floating_view_0".equals(tag)) {
            return new LayoutUploadFloatingViewBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_upload_floating_view is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when localizedLayoutId is 0, that is, when the layout id is not held here.
    // Every known code either returns or throws inside its own case.
    return null;
  }

  /**
   * Overload for a layout made of several root views. It returns null when views is null or empty,
   * and also on every other path. For a known layout it first requires views[0] to carry a tag and
   * throws RuntimeException when it does not; only the first view's tag is examined.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mBindingComponent, View[] views,
      int layoutId) {
    // Checked before the table lookup so that views[0] is never read from an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // This is the same lookup as in the single-view overload. Unknown ids give 0 and skip the tag
    // check entirely.
    int localizedLayoutId = layoutCodes__.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only element 0 is inspected; the remaining views are not read in this method.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // No binding object is constructed by this overload on any path, so callers receive null for
    // every input.
    return null;
  }

  /**
   * Reverse lookup from a view tag string to its R.layout id, using InnerLayoutIdLookup. A null
   * tag and any string outside the 86 keys both give 0. Example: "layout/item_cms_plan_0" returns
   * R.layout.item_cms_plan, while "layout/item_cms_plan" without the suffix returns 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning early for null means InnerLayoutIdLookup is not touched, so its static block does
    // not run for a null tag.
    if (tag == null) {
      return 0;
    }
    // The first read of InnerLayoutIdLookup.sKeys initializes that nested class and builds its
    // 86-entry map. Later calls reuse that map.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing happens only after the null test. Without the test, an unrecognized tag would throw
    // NullPointerException instead of yielding 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a binding variable id to its name through InnerBrLookup. Only id 0 is registered and
   * yields "_all"; every other id returns null, because SparseArray.get gives null for missing
   * keys.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first call initializes InnerBrLookup and its one-entry table; nothing is cached in this
    // method itself.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists other mappers that also serve lookups; here there is exactly one, the
   * DataBinderMapperImpl from androidx.databinding.library.baseAdapters. A new list and a new
   * mapper instance are created on every call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single element added on the next line.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for the id-to-name table used by convertBrIdToString. As a nested static class it is
   * initialized only when sKeys is first read.
   */
  private static class InnerBrLookup {
    /**
     * Sized for its single entry.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Id 0 is named "_all", and no other id is registered in this table.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holder for the tag-to-resource-id table read by getLayoutId. Its keys are the same strings
   * that getDataBinder's switch compares against, so the two must change together.
   */
  private static class InnerLayoutIdLookup {
    /**
     * A HashMap created with initial capacity 86 rounds up to a 128-slot table with a resize
     * threshold of 96 at the default load factor of 0.75. The 86 puts below therefore never
     * trigger a resize.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(86);

    static {
      // Each key is "layout/" plus the layout file name plus "_0", and each value is that layout's
      // R.layout id. This entry sends "layout/activity_cms_add_device_0" to
      // R.layout.activity_cms_add_device, which layoutCodes__ in turn maps to code 1.
      sKeys.put("layout/activity_cms_add_device_0", com.galmelix.art.cms.R.layout.activity_cms_add_device);
      sKeys.put("layout/activity_cms_add_device_success_0", com.galmelix.art.cms.R.layout.activity_cms_add_device_success);
      sKeys.put("layout/activity_cms_add_device_to_group_0", com.galmelix.art.cms.R.layout.activity_cms_add_device_to_group);
      sKeys.put("layout/activity_cms_audit_webview_0", com.galmelix.art.cms.R.layout.activity_cms_audit_webview);
      sKeys.put("layout/activity_cms_brightness_control_0", com.galmelix.art.cms.R.layout.activity_cms_brightness_control);
      sKeys.put("layout/activity_cms_check_upgrade_device_0", com.galmelix.art.cms.R.layout.activity_cms_check_upgrade_device);
      sKeys.put("layout/activity_cms_clean_device_0", com.galmelix.art.cms.R.layout.activity_cms_clean_device);
      sKeys.put("layout/activity_cms_device_0", com.galmelix.art.cms.R.layout.activity_cms_device);
      sKeys.put("layout/activity_cms_device_list_to_move_0", com.galmelix.art.cms.R.layout.activity_cms_device_list_to_move);
      sKeys.put("layout/activity_cms_fast_publish_0", com.galmelix.art.cms.R.layout.activity_cms_fast_publish);
      sKeys.put("layout/activity_cms_feedback_0", com.galmelix.art.cms.R.layout.activity_cms_feedback);
      sKeys.put("layout/activity_cms_group_choose_for_add_device_0", com.galmelix.art.cms.R.layout.activity_cms_group_choose_for_add_device);
      sKeys.put("layout/activity_cms_group_choose_for_move_0", com.galmelix.art.cms.R.layout.activity_cms_group_choose_for_move);
      sKeys.put("layout/activity_cms_login_layout_0", com.galmelix.art.cms.R.layout.activity_cms_login_layout);
      sKeys.put("layout/activity_cms_logout_account_0", com.galmelix.art.cms.R.layout.activity_cms_logout_account);
      sKeys.put("layout/activity_cms_main_0", com.galmelix.art.cms.R.layout.activity_cms_main);
      sKeys.put("layout/activity_cms_media_preview_0", com.galmelix.art.cms.R.layout.activity_cms_media_preview);
      sKeys.put("layout/activity_cms_msg_list_0", com.galmelix.art.cms.R.layout.activity_cms_msg_list);
      sKeys.put("layout/activity_cms_notice_preview_0", com.galmelix.art.cms.R.layout.activity_cms_notice_preview);
      sKeys.put("layout/activity_cms_photo_gallery_0", com.galmelix.art.cms.R.layout.activity_cms_photo_gallery);
      sKeys.put("layout/activity_cms_plan_check_0", com.galmelix.art.cms.R.layout.activity_cms_plan_check);
      sKeys.put("layout/activity_cms_plan_create_layout_0", com.galmelix.art.cms.R.layout.activity_cms_plan_create_layout);
      sKeys.put("layout/activity_cms_program_detail_webview_0", com.galmelix.art.cms.R.layout.activity_cms_program_detail_webview);
      // The key keeps the pulish spelling so that it matches the tag compared in the
      // LAYOUT_ACTIVITYCMSPULISHCHOOSE case.
      sKeys.put("layout/activity_cms_pulish_choose_0", com.galmelix.art.cms.R.layout.activity_cms_pulish_choose);
      sKeys.put("layout/activity_cms_reg_layout_0", com.galmelix.art.cms.R.layout.activity_cms_reg_layout);
      sKeys.put("layout/activity_cms_restart_device_0", com.galmelix.art.cms.R.layout.activity_cms_restart_device);
      sKeys.put("layout/activity_cms_screen_shot_device_0", com.galmelix.art.cms.R.layout.activity_cms_screen_shot_device);
      sKeys.put("layout/activity_cms_search_device_0", com.galmelix.art.cms.R.layout.activity_cms_search_device);
      sKeys.put("layout/activity_cms_search_group_0", com.galmelix.art.cms.R.layout.activity_cms_search_group);
      sKeys.put("layout/activity_cms_select_gallery_folder_0", com.galmelix.art.cms.R.layout.activity_cms_select_gallery_folder);
      sKeys.put("layout/activity_cms_select_pic_0", com.galmelix.art.cms.R.layout.activity_cms_select_pic);
      sKeys.put("layout/activity_cms_select_program_0", com.galmelix.art.cms.R.layout.activity_cms_select_program);
      sKeys.put("layout/activity_cms_simple_list_0", com.galmelix.art.cms.R.layout.activity_cms_simple_list);
      sKeys.put("layout/activity_cms_time_powered_0", com.galmelix.art.cms.R.layout.activity_cms_time_powered);
      sKeys.put("layout/activity_cms_user_change_phone_0", com.galmelix.art.cms.R.layout.activity_cms_user_change_phone);
      sKeys.put("layout/activity_cms_user_change_pwd_0", com.galmelix.art.cms.R.layout.activity_cms_user_change_pwd);
      sKeys.put("layout/activity_cms_user_check_phone_0", com.galmelix.art.cms.R.layout.activity_cms_user_check_phone);
      sKeys.put("layout/activity_cms_user_forget_pwd_0", com.galmelix.art.cms.R.layout.activity_cms_user_forget_pwd);
      sKeys.put("layout/activity_cms_user_head_img_0", com.galmelix.art.cms.R.layout.activity_cms_user_head_img);
      sKeys.put("layout/activity_cms_user_info_0", com.galmelix.art.cms.R.layout.activity_cms_user_info);
      sKeys.put("layout/activity_cms_user_security_0", com.galmelix.art.cms.R.layout.activity_cms_user_security);
      sKeys.put("layout/activity_cms_video_viewer_0", com.galmelix.art.cms.R.layout.activity_cms_video_viewer);
      sKeys.put("layout/activity_cms_volume_control_0", com.galmelix.art.cms.R.layout.activity_cms_volume_control);
      sKeys.put("layout/activity_cms_week_day_0", com.galmelix.art.cms.R.layout.activity_cms_week_day);
      sKeys.put("layout/cms_dialog_bottom_pop_container_0", com.galmelix.art.cms.R.layout.cms_dialog_bottom_pop_container);
      sKeys.put("layout/cms_dialog_bottom_select_layout_0", com.galmelix.art.cms.R.layout.cms_dialog_bottom_select_layout);
      sKeys.put("layout/cms_dialog_change_phone_layout_0", com.galmelix.art.cms.R.layout.cms_dialog_change_phone_layout);
      sKeys.put("layout/cms_dialog_container_0", com.galmelix.art.cms.R.layout.cms_dialog_container);
      sKeys.put("layout/cms_dialog_device_operator_0", com.galmelix.art.cms.R.layout.cms_dialog_device_operator);
      sKeys.put("layout/cms_dialog_multi_line_0", com.galmelix.art.cms.R.layout.cms_dialog_multi_line);
      sKeys.put("layout/cms_dialog_notice_0", com.galmelix.art.cms.R.layout.cms_dialog_notice);
      sKeys.put("layout/cms_dialog_pick_color_0", com.galmelix.art.cms.R.layout.cms_dialog_pick_color);
      // The previcy spelling here matches the literal in the LAYOUT_CMSDIALOGPREVICY case and the
      // R.layout field.
      sKeys.put("layout/cms_dialog_previcy_0", com.galmelix.art.cms.R.layout.cms_dialog_previcy);
      sKeys.put("layout/cms_dialog_rename_0", com.galmelix.art.cms.R.layout.cms_dialog_rename);
      sKeys.put("layout/cms_search_edit_text_0", com.galmelix.art.cms.R.layout.cms_search_edit_text);
      sKeys.put("layout/cms_search_history_view_0", com.galmelix.art.cms.R.layout.cms_search_history_view);
      sKeys.put("layout/cms_simple_dialog_container_0", com.galmelix.art.cms.R.layout.cms_simple_dialog_container);
      sKeys.put("layout/empty_device_layout_0", com.galmelix.art.cms.R.layout.empty_device_layout);
      sKeys.put("layout/empty_msg_layout_0", com.galmelix.art.cms.R.layout.empty_msg_layout);
      sKeys.put("layout/fragment_cms_device_0", com.galmelix.art.cms.R.layout.fragment_cms_device);
      sKeys.put("layout/fragment_cms_device_group_0", com.galmelix.art.cms.R.layout.fragment_cms_device_group);
      sKeys.put("layout/fragment_cms_home_0", com.galmelix.art.cms.R.layout.fragment_cms_home);
      sKeys.put("layout/fragment_cms_mine_0", com.galmelix.art.cms.R.layout.fragment_cms_mine);
      sKeys.put("layout/fragment_cms_program_0", com.galmelix.art.cms.R.layout.fragment_cms_program);
      sKeys.put("layout/fragment_cms_publish_notice_0", com.galmelix.art.cms.R.layout.fragment_cms_publish_notice);
      sKeys.put("layout/fragment_cms_publish_pic_0", com.galmelix.art.cms.R.layout.fragment_cms_publish_pic);
      sKeys.put("layout/fragment_cms_simple_list_0", com.galmelix.art.cms.R.layout.fragment_cms_simple_list);
      sKeys.put("layout/item_appreciate_holder_0", com.galmelix.art.cms.R.layout.item_appreciate_holder);
      sKeys.put("layout/item_cms_color_0", com.galmelix.art.cms.R.layout.item_cms_color);
      sKeys.put("layout/item_cms_device_0", com.galmelix.art.cms.R.layout.item_cms_device);
      sKeys.put("layout/item_cms_device_group_0", com.galmelix.art.cms.R.layout.item_cms_device_group);
      sKeys.put("layout/item_cms_device_screen_shot_0", com.galmelix.art.cms.R.layout.item_cms_device_screen_shot);
      sKeys.put("layout/item_cms_gallery_folder_0", com.galmelix.art.cms.R.layout.item_cms_gallery_folder);
      sKeys.put("layout/item_cms_gallery_image_0", com.galmelix.art.cms.R.layout.item_cms_gallery_image);
      sKeys.put("layout/item_cms_msg_list_item_0", com.galmelix.art.cms.R.layout.item_cms_msg_list_item);
      sKeys.put("layout/item_cms_pick_media_0", com.galmelix.art.cms.R.layout.item_cms_pick_media);
      sKeys.put("layout/item_cms_place_media_0", com.galmelix.art.cms.R.layout.item_cms_place_media);
      sKeys.put("layout/item_cms_plan_0", com.galmelix.art.cms.R.layout.item_cms_plan);
      sKeys.put("layout/item_cms_plan_device_info_0", com.galmelix.art.cms.R.layout.item_cms_plan_device_info);
      sKeys.put("layout/item_cms_program_0", com.galmelix.art.cms.R.layout.item_cms_program);
      sKeys.put("layout/item_cms_select_media_0", com.galmelix.art.cms.R.layout.item_cms_select_media);
      sKeys.put("layout/item_cms_weekday_0", com.galmelix.art.cms.R.layout.item_cms_weekday);
      sKeys.put("layout/item_dialog_option_0", com.galmelix.art.cms.R.layout.item_dialog_option);
      sKeys.put("layout/item_recyclerview_gif_0", com.galmelix.art.cms.R.layout.item_recyclerview_gif);
      sKeys.put("layout/item_use_history_0", com.galmelix.art.cms.R.layout.item_use_history);
      // This is the last of the 86 keys. HashMap.put replaces an existing value, so a repeated key
      // would leave only the later resource id; the 86 keys here are all distinct.
      sKeys.put("layout/layout_upload_floating_view_0", com.galmelix.art.cms.R.layout.layout_upload_floating_view);
    }
  }
}

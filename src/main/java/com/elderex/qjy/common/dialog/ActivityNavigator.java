/*
 * Starts the app's screens from any code that holds a Context. Each method builds an explicit
 * Intent for one target activity, attaches its arguments as extras under fixed string keys, and
 * calls startActivity on the given context. The class keeps no state, so calls are independent and
 * may come in any order. Convenience methods such as openActivityDetailSimple,
 * openFreeShareDetailWithPraise and openUserProtocol fill in a default and delegate to a fuller
 * method, so a key change in the fuller method covers both. Only openRegClearTask and
 * openMainClearTask set launch flags; every other method adds none.
 */
package com.elderex.qjy.common.dialog;

import android.content.Context;
import android.content.Intent;

import com.elderex.qjy.controller.AboutKfAct;
import com.elderex.qjy.controller.ActivityDetailAct;
import com.elderex.qjy.controller.ActivityOrderAct;
import com.elderex.qjy.controller.ActivityTaskAct;
import com.elderex.qjy.controller.ActivityTravelNotesAct;
import com.elderex.qjy.controller.ActivityTravelNotesDetailAct;
import com.elderex.qjy.controller.AddFriendAct;
import com.elderex.qjy.controller.BelaudAct;
import com.elderex.qjy.controller.BoundleAct;
import com.elderex.qjy.controller.ChildInfoAct;
import com.elderex.qjy.controller.CommentsAct;
import com.elderex.qjy.controller.CouponAct;
import com.elderex.qjy.controller.DevelopedCitysAct;
import com.elderex.qjy.controller.ExpiredCouponsAct;
import com.elderex.qjy.controller.FansAttentionsAct;
import com.elderex.qjy.controller.FeedbackAct;
import com.elderex.qjy.controller.ForgetPasswdAct;
import com.elderex.qjy.controller.FreeShareDetailAct;
import com.elderex.qjy.controller.ImagesPreviewAct;
import com.elderex.qjy.controller.InformationDetailAct;
import com.elderex.qjy.controller.InsuranceTipDialogAct;
import com.elderex.qjy.controller.IntelligentActivitiesAct;
import com.elderex.qjy.controller.MainAct;
import com.elderex.qjy.controller.MemoryLoginAct;
import com.elderex.qjy.controller.MobileRegAct;
import com.elderex.qjy.controller.ModifyPasswdAct;
import com.elderex.qjy.controller.MyOrdersAct;
import com.elderex.qjy.controller.NewFansAct;
import com.elderex.qjy.controller.OfficialMessagesAct;
import com.elderex.qjy.controller.OfficialShareCollectionsAct;
import com.elderex.qjy.controller.PrivacyTipAct;
import com.elderex.qjy.controller.PropTipDialogAct;
import com.elderex.qjy.controller.QuestionDetailAct;
import com.elderex.qjy.controller.RegAct;
import com.elderex.qjy.controller.SearchAct;
import com.elderex.qjy.controller.SettingAct;
import com.elderex.qjy.controller.SettingNicknameAct;
import com.elderex.qjy.controller.SettingUserInfoAct;
import com.elderex.qjy.controller.ShareContentAct;
import com.elderex.qjy.controller.SubjectActivitiesAct;
import com.elderex.qjy.controller.SupplierDetailAct;
import com.elderex.qjy.controller.TaksListImagesPreviewAct;
import com.elderex.qjy.controller.ThirdPartyRegAct;
import com.elderex.qjy.controller.TopicActivitiesAct;
import com.elderex.qjy.controller.TypeSearchAct;
import com.elderex.qjy.controller.UserSpaceAct;
import com.elderex.qjy.controller.WebPageAct;
import com.elderex.qjy.data.ImageItem;
import com.elderex.qjy.data.Option;
import com.elderex.qjy.data.res.ActivityOrderLocal;
import com.elderex.qjy.data.res.Education;
import com.elderex.qjy.data.res.PropDetailInfo;
import com.elderex.qjy.data.res.UserInfo;

import java.util.ArrayList;

/**
 * Static helpers only, each returning void. Any exception thrown by startActivity reaches the
 * caller unchanged, for example ActivityNotFoundException when a target is not declared in the
 * manifest.
 */
public class ActivityNavigator {
    
    /**
     * Makes the registration screen the only activity left in the task, so Back from it leaves the
     * app instead of returning to earlier screens.
     */
    public static void openRegClearTask(Context context) {
        Intent intent = new Intent(context, RegAct.class);
        // The platform ignores CLEAR_TASK unless NEW_TASK is also set, so the two flags must stay
        // together.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Same task clearing as openRegClearTask, with the main screen as the single remaining
     * activity.
     */
    public static void openMainClearTask(Context context) {
        Intent intent = new Intent(context, MainAct.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    
    /**
     * Title and URL go out unchecked as the "web_title" and "web_url" string extras, so a null
     * argument becomes a null extra.
     */
    public static void openWebPage(Context context, String webTitle,
            String webUrl) {
        Intent intent = new Intent(context, WebPageAct.class);
        intent.putExtra("web_title", webTitle);
        intent.putExtra("web_url", webUrl);
        context.startActivity(intent);
    }
    
    public static void openUserProtocol(Context context) {
        // Host and path are joined into one fixed URL, so pointing at another server means editing
        // this literal.
        openWebPage(context, "用户协议", "http://203.0.113.57" + "/platform/app/user-protocol.jsp");
    }

    /**
     * Like the other openers that add no flags, this needs an Activity context, because starting
     * an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK fails on most
     * platform versions.
     */
    public static void openMemoryLogin(Context context) {
        context.startActivity(new Intent(context, MemoryLoginAct.class));
    }

    public static void openSettings(Context context) {
        context.startActivity(new Intent(context, SettingAct.class));
    }

    public static void openSettingUserInfo(Context context) {
        context.startActivity(new Intent(context, SettingUserInfoAct.class));
    }
    
    /**
     * One target screen serves both cases, told apart by the "is_user_nickname" boolean. The
     * "nickname" key is also used by openThirdPartyReg for a different screen.
     */
    public static void openSettingNickname(Context context,
            boolean isUserNickname, String nickname) {
        Intent intent = new Intent(context, SettingNicknameAct.class);
        intent.putExtra("is_user_nickname", isUserNickname);
        intent.putExtra("nickname", nickname);
        context.startActivity(intent);
    }

    /**
     * Portrait and nickname are passed through as plain strings, without checking.
     */
    public static void openThirdPartyReg(Context context, String portrait,
            String nickname) {
        Intent intent = new Intent(context, ThirdPartyRegAct.class);
        intent.putExtra("portrait", portrait);
        intent.putExtra("nickname", nickname);
        context.startActivity(intent);
    }
    
    public static void openBoundle(Context context) {
        context.startActivity(new Intent(context, BoundleAct.class));
    }

    public static void openMobileReg(Context context) {
        context.startActivity(new Intent(context, MobileRegAct.class));
    }

    /**
     * The phone number is passed unchecked under "key_tel_num".
     */
    public static void openForgetPasswd(Context context, String keyTelNum) {
        Intent intent = new Intent(context, ForgetPasswdAct.class);
        intent.putExtra("key_tel_num", keyTelNum);
        context.startActivity(intent);
    }

    public static void openModifyPasswd(Context context) {
        context.startActivity(new Intent(context, ModifyPasswdAct.class));
    }
    
    public static void openFeedback(Context context) {
        context.startActivity(new Intent(context, FeedbackAct.class));
    }
    
    public static void openAboutKf(Context context) {
        context.startActivity(new Intent(context, AboutKfAct.class));
    }
    
    public static void openChildInfo(Context context) {
        context.startActivity(new Intent(context, ChildInfoAct.class));
    }
    
    public static void openDevelopedCitys(Context context) {
        context.startActivity(new Intent(context, DevelopedCitysAct.class));
    }

    public static void openSearch(Context context) {
        context.startActivity(new Intent(context, SearchAct.class));
    }
    
    /**
     * Keyword and search type are both strings; neither is validated here.
     */
    public static void openTypeSearch(Context context, String keyword, String searchType) {
        Intent intent = new Intent(context, TypeSearchAct.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("search_type", searchType);
        context.startActivity(intent);
    }
    
    /**
     * Which putExtra overload is chosen depends on whether Education is Parcelable or
     * Serializable, so Education must implement one of them for this to compile.
     */
    public static void openIntelligentActivities(Context context, Education education) {
        Intent intent = new Intent(context, IntelligentActivitiesAct.class);
        intent.putExtra("intelligent_education", education);
        context.startActivity(intent);
    }

    /**
     * Subject and topic openers each send a single int id under their own "key_" prefixed key.
     */
    public static void openSubjectActivities(Context context, int subjectId) {
        Intent intent = new Intent(context, SubjectActivitiesAct.class);
        intent.putExtra("key_subject_id", subjectId);
        context.startActivity(intent);
    }
    
    public static void openTopicActivities(Context context, int topicId) {
        Intent intent = new Intent(context, TopicActivitiesAct.class);
        intent.putExtra("key_topic_id", topicId);
        context.startActivity(intent);
    }
    
    public static void openMyOrders(Context context) {
        context.startActivity(new Intent(context, MyOrdersAct.class));
    }
    
    /**
     * Fixes is_from_activity_task to false. For example, openActivityDetailSimple(ctx, 42) sends
     * activity_id=42 and is_from_activity_task=false.
     */
    public static void openActivityDetailSimple(Context context, int activityId) {
        openActivityDetail(context, activityId, false);
    }
    
    public static void openActivityDetail(Context context, int activityId, boolean isFromActivityTask) {
        Intent intent = new Intent(context, ActivityDetailAct.class);
        intent.putExtra("activity_id", activityId);
        intent.putExtra("is_from_activity_task", isFromActivityTask);
        context.startActivity(intent);
    }
    
    /**
     * Sets is_from_supplier but not is_from_activity_task, so a reader of the latter gets whatever
     * default it asks for. The detail openers differ only in which boolean they add.
     */
    public static void openActivityDetailFromSupplier(Context context, int activityId) {
        Intent intent = new Intent(context, ActivityDetailAct.class);
        intent.putExtra("activity_id", activityId);
        intent.putExtra("is_from_supplier", true);
        context.startActivity(intent);
    }
    
    /**
     * ArrayList matches the Serializable overload of putExtra, so each Education in the list must
     * also be serializable. Otherwise marshalling the intent throws inside startActivity. No
     * is_from_activity extra is set here.
     */
    public static void openActivityTask(Context context, int activityId, 
            String activityTag, ArrayList<Education> educations,
            String imagePath, boolean isOnline, String activityStatus) {
        Intent intent = new Intent(context, ActivityTaskAct.class);
        intent.putExtra("activity_id", activityId);
        intent.putExtra("activity_tag", activityTag);
        intent.putExtra("educations", educations);
        intent.putExtra("image_path", imagePath);
        intent.putExtra("is_online", isOnline);
        intent.putExtra("activity_status", activityStatus);
        context.startActivity(intent);
    }
    
    /**
     * Sends the same six extras as openActivityTask plus is_from_activity. Neither method
     * delegates to the other, so a key added to one must be added to both by hand.
     */
    public static void openActivityTaskFromActivity(Context context, int activityId, 
            String activityTag, ArrayList<Education> educations,
            String imagePath, boolean isOnline, String activityStatus, 
            boolean isFromActivity) {
        Intent intent = new Intent(context, ActivityTaskAct.class);
        intent.putExtra("activity_id", activityId);
        intent.putExtra("activity_tag", activityTag);
        intent.putExtra("educations", educations);
        intent.putExtra("image_path", imagePath);
        intent.putExtra("is_online", isOnline);
        intent.putExtra("activity_status", activityStatus);
        intent.putExtra("is_from_activity", isFromActivity);
        context.startActivity(intent);
    }
    
    /**
     * The order details travel under "activity_order_detail" next to the same "educations" and
     * "image_path" keys used by the task openers, with the same serializability rule for the list.
     */
    public static void openActivityOrder(Context context, 
            ArrayList<Education> educations, String imagePath, ActivityOrderLocal activityOrderDetail) {
        Intent intent = new Intent(context, ActivityOrderAct.class);
        intent.putExtra("educations", educations);
        intent.putExtra("image_path", imagePath);
        intent.putExtra("activity_order_detail", activityOrderDetail);
        context.startActivity(intent);
    }
    
    /**
     * The key "activity_prop" does not follow the argument's type name; a reader must use this
     * literal.
     */
    public static void openPropTipDialog(Context context, PropDetailInfo propDetailInfo) {
        Intent intent = new Intent(context, PropTipDialogAct.class);
        intent.putExtra("activity_prop", propDetailInfo);
        context.startActivity(intent);
    }
    
    /**
     * Only a tag string is sent; no content id.
     */
    public static void openShareContent(Context context, String shareContentTag) {
        Intent intent = new Intent(context, ShareContentAct.class);
        intent.putExtra("share_content_tag", shareContentTag);
        context.startActivity(intent);
    }
    
    /**
     * Sends three extras: the content id and the praise and collect booleans.
     */
    public static void openFreeShareDetail(Context context, int shareContentId, 
            boolean isPraise, boolean isCollect) {
        Intent intent = new Intent(context, FreeShareDetailAct.class);
        intent.putExtra("share_content_id", shareContentId);
        intent.putExtra("is_praise", isPraise);
        intent.putExtra("is_collect", isCollect);
        context.startActivity(intent);
    }
    
    /**
     * Always sends is_collect=false, whatever the real collect state is.
     */
    public static void openFreeShareDetailWithPraise(Context context, int shareContentId, boolean isPraise) {
        openFreeShareDetail(context, shareContentId, isPraise, false);
    }

    /**
     * Reuses the "share_content_id" and "is_collect" keys of openFreeShareDetail, but for a
     * different target screen.
     */
    public static void openTravelNotesDetail(Context context, int shareContentId, boolean isCollect) {
        Intent intent = new Intent(context, ActivityTravelNotesDetailAct.class);
        intent.putExtra("share_content_id", shareContentId);
        intent.putExtra("is_collect", isCollect);
        context.startActivity(intent);
    }
    
    /**
     * Fixes is_collect to false.
     */
    public static void openTravelNotesDetailSimple(Context context, int shareContentId) {
        openTravelNotesDetail(context, shareContentId, false);
    }
    
    /**
     * Only the activity id is sent, under the same "activity_id" key the detail, order and coupon
     * openers use.
     */
    public static void openTravelNotes(Context context, int activityId) {
        Intent intent = new Intent(context, ActivityTravelNotesAct.class);
        intent.putExtra("activity_id", activityId);
        context.startActivity(intent);
    }
    
    /**
     * startIndex is not checked against the list size here. The list goes through the Serializable
     * overload, so each ImageItem must be serializable.
     */
    public static void openImagesPreview(Context context, 
            ArrayList<ImageItem> previewImages,
            int startIndex) {
        Intent intent = new Intent(context, ImagesPreviewAct.class);
        intent.putExtra("preview_images", previewImages);
        intent.putExtra("start_index", startIndex);
        context.startActivity(intent);
    }
    
    /**
     * Same "preview_images" and "start_index" keys as openImagesPreview, but the elements are
     * Option and the target is a different screen. The same index range and serializability
     * rules apply.
     */
    public static void openTaskListImagesPreview(Context context, 
            String localTaskImageKey,
            ArrayList<Option> previewImages, int startIndex) {
        // Of the methods shown, only this one sends "local_task_image_key".
        Intent intent = new Intent(context, TaksListImagesPreviewAct.class);
        intent.putExtra("local_task_image_key", localTaskImageKey);
        intent.putExtra("preview_images", previewImages);
        intent.putExtra("start_index", startIndex);
        context.startActivity(intent);
    }
    
    public static void openAddFriend(Context context) {
        context.startActivity(new Intent(context, AddFriendAct.class));
    }
    
    /**
     * Sends the whole UserInfo object rather than an id, so its type must be Parcelable or
     * Serializable.
     */
    public static void openFansAttentions(Context context, UserInfo selectedUserInfo) {
        Intent intent = new Intent(context, FansAttentionsAct.class);
        intent.putExtra("user_info", selectedUserInfo);
        context.startActivity(intent);
    }
    
    public static void openNewFans(Context context) {
        context.startActivity(new Intent(context, NewFansAct.class));
    }
    
    /**
     * Title and content are plain strings, shown by a separate activity.
     */
    public static void openInsuranceTipDialog(Context context, 
            String insuranceTitle,
            String insuranceContent) {
        Intent intent = new Intent(context, InsuranceTipDialogAct.class);
        intent.putExtra("insurance_title", insuranceTitle);
        intent.putExtra("insurance_content", insuranceContent);
        context.startActivity(intent);
    }
    
    /**
     * Sends four extras. The key "is_delected" is spelled as written, and any reader must use that
     * exact literal.
     */
    public static void openPrivacyTip(Context context, 
            int shareContentId, 
            String shareType,
            boolean isCollect, 
            boolean isDelected) {
        Intent intent = new Intent(context, PrivacyTipAct.class);
        intent.putExtra("share_content_id", shareContentId);
        intent.putExtra("share_type", shareType);
        intent.putExtra("is_collect", isCollect);
        intent.putExtra("is_delected", isDelected);
        context.startActivity(intent);
    }
    
    /**
     * Sends five extras. "knowledge_comment" is an int, and "image_path" shares its key with the
     * task and order openers.
     */
    public static void openInformationDetail(Context context, int knowledgeId,
            String knowledgeUrl, String knowledgeTitle,
            int knowledgeComment, String imagePath) {
        Intent intent = new Intent(context, InformationDetailAct.class);
        intent.putExtra("knowledge_id", knowledgeId);
        intent.putExtra("knowledge_url", knowledgeUrl);
        intent.putExtra("knowledge_title", knowledgeTitle);
        intent.putExtra("knowledge_comment", knowledgeComment);
        intent.putExtra("image_path", imagePath);
        context.startActivity(intent);
    }
    
    /**
     * Only the supplier id is sent.
     */
    public static void openSupplierDetail(Context context, int supplierId) {
        Intent intent = new Intent(context, SupplierDetailAct.class);
        intent.putExtra("supplier_id", supplierId);
        context.startActivity(intent);
    }
    
    /**
     * Sends both an id and a tag, unlike openShareContent, which sends only the tag.
     */
    public static void openOfficialShareCollections(Context context, 
            int shareContentId,
            String shareContentTag) {
        Intent intent = new Intent(context, OfficialShareCollectionsAct.class);
        intent.putExtra("share_content_id", shareContentId);
        intent.putExtra("share_content_tag", shareContentTag);
        context.startActivity(intent);
    }
    
    /**
     * "selected_coupon_id" travels with the activity id. No value is reserved here for "nothing
     * selected".
     */
    public static void openCoupon(Context context, int activityId,
            int selectedCouponId) {
        Intent intent = new Intent(context, CouponAct.class);
        intent.putExtra("activity_id", activityId);
        intent.putExtra("selected_coupon_id", selectedCouponId);
        context.startActivity(intent);
    }
    
    /**
     * Only the activity id is sent.
     */
    public static void openExpiredCoupons(Context context, int activityId) {
        Intent intent = new Intent(context, ExpiredCouponsAct.class);
        intent.putExtra("activity_id", activityId);
        context.startActivity(intent);
    }
    
    public static void openOfficialMessages(Context context) {
        context.startActivity(new Intent(context, OfficialMessagesAct.class));
    }
    
    public static void openBelaud(Context context) {
        context.startActivity(new Intent(context, BelaudAct.class));
    }
    
    /**
     * The content id and content type together identify what the comments belong to.
     */
    public static void openComments(Context context, 
            int contentId,
            String contentType) {
        Intent intent = new Intent(context, CommentsAct.class);
        intent.putExtra("content_id", contentId);
        intent.putExtra("content_type", contentType);
        context.startActivity(intent);
    }
    
    /**
     * Only the user id is sent, unlike openFansAttentions, which passes a UserInfo object.
     */
    public static void openUserSpace(Context context,
            int userId) {
        Intent intent = new Intent(context, UserSpaceAct.class);
        intent.putExtra("user_id", userId);
        context.startActivity(intent);
    }
    
    /**
     * Only the question id is sent.
     */
    public static void openQuestionDetail(Context context,
            int questionId) {
        Intent intent = new Intent(context, QuestionDetailAct.class);
        intent.putExtra("question_id", questionId);
        context.startActivity(intent);
    }
}

/*
 * Static entry points for the user RPC calls: each method fetches a proxy for the
 * UserApiService$UserApiServiceApi interface from RpcService and passes its request, unchanged, to
 * the matching RxJava method on that proxy. The class holds no state, so the calls can be made in
 * any order. Every result comes back as an io.reactivex Observable; when it emits, on which
 * thread, and how errors arrive are decided by the proxy and RpcService, not here. Most wrappers
 * share their proxy method's name plus an RxJava suffix, and two differ in spelling.
 */
package com.fenrivel.novel.rpc.rpc;

import com.bytedance.rpc.RpcService;
import com.fenrivel.novel.rpc.model.BookActionRequest;
import com.fenrivel.novel.rpc.model.BookActionResponse;
import com.fenrivel.novel.rpc.model.CheckUserPrivilegeRequest;
import com.fenrivel.novel.rpc.model.CheckUserPrivilegeResponse;
import com.fenrivel.novel.rpc.model.CommonCallbackRequest;
import com.fenrivel.novel.rpc.model.CommonCallbackResponse;
import com.fenrivel.novel.rpc.model.CreateTicketRequest;
import com.fenrivel.novel.rpc.model.CreateTicketResponse;
import com.fenrivel.novel.rpc.model.GetConfigRequest;
import com.fenrivel.novel.rpc.model.GetConfigResponse;
import com.fenrivel.novel.rpc.model.GetFrontierConfigRequest;
import com.fenrivel.novel.rpc.model.GetFrontierConfigResponse;
import com.fenrivel.novel.rpc.model.GetGeoNameIDRequest;
import com.fenrivel.novel.rpc.model.GetGeoNameIDResponse;
import com.fenrivel.novel.rpc.model.GetSpecialPushRequest;
import com.fenrivel.novel.rpc.model.GetSpecialPushResponse;
import com.fenrivel.novel.rpc.model.GetUserAbResultRequest;
import com.fenrivel.novel.rpc.model.GetUserAbResultResponse;
import com.fenrivel.novel.rpc.model.GetUserHomePageRequest;
import com.fenrivel.novel.rpc.model.GetUserHomePageResponse;
import com.fenrivel.novel.rpc.model.GetUserProfileRequest;
import com.fenrivel.novel.rpc.model.GetUserProfileResponse;
import com.fenrivel.novel.rpc.model.GetUserVipInfoRequest;
import com.fenrivel.novel.rpc.model.GetUserVipInfoResponse;
import com.fenrivel.novel.rpc.model.GetWithdrawInfoRequest;
import com.fenrivel.novel.rpc.model.GetWithdrawInfoResponse;
import com.fenrivel.novel.rpc.model.HasGotOcicReplyRequest;
import com.fenrivel.novel.rpc.model.HasGotOcicReplyResponse;
import com.fenrivel.novel.rpc.model.HasNewOcicReplyRequest;
import com.fenrivel.novel.rpc.model.HasNewOcicReplyResponse;
import com.fenrivel.novel.rpc.model.HasTicketRequest;
import com.fenrivel.novel.rpc.model.HasTicketResponse;
import com.fenrivel.novel.rpc.model.ReportAnswerRequest;
import com.fenrivel.novel.rpc.model.ReportAnswerResponse;
import com.fenrivel.novel.rpc.model.ReportUserInfoRequest;
import com.fenrivel.novel.rpc.model.ReportUserInfoResponse;
import com.fenrivel.novel.rpc.model.SetRecordInfoRequest;
import com.fenrivel.novel.rpc.model.SetRecordInfoResponse;
import com.fenrivel.novel.rpc.model.SetSpecialPushRequest;
import com.fenrivel.novel.rpc.model.SetSpecialPushResponse;
import com.fenrivel.novel.rpc.model.SetUserProfileRequest;
import com.fenrivel.novel.rpc.model.SetUserProfileResponse;
import com.fenrivel.novel.rpc.model.SyncMerchantUserVipInfoRequest;
import com.fenrivel.novel.rpc.model.SyncMerchantUserVipInfoResponse;
import com.fenrivel.novel.rpc.model.SyncUserDataRequest;
import com.fenrivel.novel.rpc.model.SyncUserDataResponse;
import com.fenrivel.novel.rpc.model.TriggerUserEventRequest;
import com.fenrivel.novel.rpc.model.TriggerUserEventResponse;
import com.fenrivel.novel.rpc.model.WithdrawRequest;
import com.fenrivel.novel.rpc.model.WithdrawResponse;

import io.reactivex.Observable;

/**
 * Holds no fields and every member is static, so callers use it without creating an instance.
 */
public class UserApiService {
    /**
     * Looks up the proxy through RpcService.getProxy on every call instead of storing it, so each
     * wrapper below repeats this lookup. The interface class passed in decides which remote
     * methods exist.
     */
    public static UserApiService$UserApiServiceApi getApi() {
        return RpcService.getProxy(UserApiService$UserApiServiceApi.class);
    }

    /**
     * Hands the request straight to hasNewOcicReplyRxJava. Nothing here checks it, so a null
     * request is passed on as it is.
     */
    public static Observable<HasNewOcicReplyResponse> hasNewOcicReply(HasNewOcicReplyRequest request) {
        return getApi().hasNewOcicReplyRxJava(request);
    }

    /**
     * Reads the profile through getUserProfileRxJava; writes go through setUserProfile further
     * down, which uses a separate proxy method and separate types.
     */
    public static Observable<GetUserProfileResponse> getUserProfile(GetUserProfileRequest request) {
        return getApi().getUserProfileRxJava(request);
    }

    public static Observable<GetUserAbResultResponse> getUserAbResult(GetUserAbResultRequest request) {
        return getApi().getUserAbResultRxJava(request);
    }

    public static Observable<GetFrontierConfigResponse> getFrontierConfig(GetFrontierConfigRequest request) {
        return getApi().getFrontierConfigRxJava(request);
    }

    public static Observable<GetUserHomePageResponse> getUserHomePage(GetUserHomePageRequest request) {
        return getApi().getUserHomePageRxJava(request);
    }

    public static Observable<TriggerUserEventResponse> triggerUserEvent(TriggerUserEventRequest request) {
        return getApi().triggerUserEventRxJava(request);
    }

    public static Observable<SyncUserDataResponse> syncUserData(SyncUserDataRequest request) {
        return getApi().syncUserDataRxJava(request);
    }

    public static Observable<ReportAnswerResponse> reportAnswer(ReportAnswerRequest request) {
        return getApi().reportAnswerRxJava(request);
    }

    public static Observable<ReportUserInfoResponse> reportUserInfo(ReportUserInfoRequest request) {
        return getApi().reportUserInfoRxJava(request);
    }

    /**
     * getSpecialPush and setSpecialPush use separate request and response types and separate proxy
     * methods, and nothing here links the two calls.
     */
    public static Observable<GetSpecialPushResponse> getSpecialPush(GetSpecialPushRequest request) {
        return getApi().getSpecialPushRxJava(request);
    }

    public static Observable<CommonCallbackResponse> commonCallback(CommonCallbackRequest request) {
        return getApi().commonCallbackRxJava(request);
    }

    public static Observable<GetWithdrawInfoResponse> getWithdrawInfo(GetWithdrawInfoRequest request) {
        return getApi().getWithdrawInfoRxJava(request);
    }

    /**
     * hasTicket and createTicket are independent wrappers. Any check-then-create sequence is up to
     * the caller, because this class does not chain the two Observables.
     */
    public static Observable<HasTicketResponse> hasTicket(HasTicketRequest request) {
        return getApi().hasTicketRxJava(request);
    }

    public static Observable<CreateTicketResponse> createTicket(CreateTicketRequest request) {
        return getApi().createTicketRxJava(request);
    }

    public static Observable<SetSpecialPushResponse> setSpecialPush(SetSpecialPushRequest request) {
        return getApi().setSpecialPushRxJava(request);
    }

    public static Observable<BookActionResponse> bookAction(BookActionRequest request) {
        return getApi().bookActionRxJava(request);
    }

    /**
     * The public name ends in Id while the proxy method is getGeoNameIDRxJava. A rename on either
     * side must keep this call matched.
     */
    public static Observable<GetGeoNameIDResponse> getGeoNameId(GetGeoNameIDRequest request) {
        return getApi().getGeoNameIDRxJava(request);
    }

    public static Observable<GetUserVipInfoResponse> getUserVipInfo(GetUserVipInfoRequest request) {
        return getApi().getUserVipInfoRxJava(request);
    }

    /**
     * withdraw and getWithdrawInfo each go to their own proxy method; neither one calls the other.
     */
    public static Observable<WithdrawResponse> withdraw(WithdrawRequest request) {
        return getApi().withdrawRxJava(request);
    }

    /**
     * Sends the merchant VIP sync through its own proxy method, separate from the getUserVipInfo
     * read above.
     */
    public static Observable<SyncMerchantUserVipInfoResponse> syncMerchantUserVipInfo(SyncMerchantUserVipInfoRequest request) {
        return getApi().syncMerchantUserVipInfoRxJava(request);
    }

    public static Observable<SetRecordInfoResponse> setRecordInfo(SetRecordInfoRequest request) {
        return getApi().setRecordInfoRxJava(request);
    }

    /**
     * Forwards to checkUserPermissionRxJava, not to a method named after checkUserPrivilege,
     * although the request and response types keep the Privilege name.
     */
    public static Observable<CheckUserPrivilegeResponse> checkUserPrivilege(CheckUserPrivilegeRequest request) {
        return getApi().checkUserPermissionRxJava(request);
    }

    public static Observable<SetUserProfileResponse> setUserProfile(SetUserProfileRequest request) {
        return getApi().setUserProfileRxJava(request);
    }

    public static Observable<GetConfigResponse> getConfig(GetConfigRequest request) {
        return getApi().getConfigRxJava(request);
    }

    /**
     * Separate from hasNewOcicReply at the top: it has its own request type, response type and
     * proxy method.
     */
    public static Observable<HasGotOcicReplyResponse> hasGotOcicReply(HasGotOcicReplyRequest request) {
        return getApi().hasGotOcicReplyRxJava(request);
    }
}

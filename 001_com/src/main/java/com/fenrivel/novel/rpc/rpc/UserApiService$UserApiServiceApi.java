/*
 * Declares the user calls, one method per call, ranging from profile, home page, VIP info, config
 * and geo name lookups to event triggers, push settings, OCIC reply checks and the withdraw call.
 * Each takes its request model and returns an RxJava Observable of the matching response. All
 * models come from the one model package through the wildcard import.
 */
package com.fenrivel.novel.rpc.rpc;

import com.fenrivel.novel.rpc.model.*;

import io.reactivex.Observable;

/**
 * The user RPC API; RpcService makes its proxy.
 */
public interface UserApiService$UserApiServiceApi {
    Observable<HasNewOcicReplyResponse> hasNewOcicReplyRxJava(HasNewOcicReplyRequest request);
    Observable<GetUserProfileResponse> getUserProfileRxJava(GetUserProfileRequest request);
    Observable<GetUserAbResultResponse> getUserAbResultRxJava(GetUserAbResultRequest request);
    Observable<GetFrontierConfigResponse> getFrontierConfigRxJava(GetFrontierConfigRequest request);
    Observable<GetUserHomePageResponse> getUserHomePageRxJava(GetUserHomePageRequest request);
    Observable<TriggerUserEventResponse> triggerUserEventRxJava(TriggerUserEventRequest request);
    Observable<SyncUserDataResponse> syncUserDataRxJava(SyncUserDataRequest request);
    Observable<ReportAnswerResponse> reportAnswerRxJava(ReportAnswerRequest request);
    Observable<ReportUserInfoResponse> reportUserInfoRxJava(ReportUserInfoRequest request);
    Observable<GetSpecialPushResponse> getSpecialPushRxJava(GetSpecialPushRequest request);
    Observable<CommonCallbackResponse> commonCallbackRxJava(CommonCallbackRequest request);
    Observable<GetWithdrawInfoResponse> getWithdrawInfoRxJava(GetWithdrawInfoRequest request);
    Observable<HasTicketResponse> hasTicketRxJava(HasTicketRequest request);
    Observable<CreateTicketResponse> createTicketRxJava(CreateTicketRequest request);
    Observable<SetSpecialPushResponse> setSpecialPushRxJava(SetSpecialPushRequest request);
    Observable<BookActionResponse> bookActionRxJava(BookActionRequest request);
    Observable<GetGeoNameIDResponse> getGeoNameIDRxJava(GetGeoNameIDRequest request);
    Observable<GetUserVipInfoResponse> getUserVipInfoRxJava(GetUserVipInfoRequest request);
    /**
     * WithdrawRequest declares no fields, so callers pass an empty instance; WithdrawResponse
     * carries code, message, logID and data.
     */
    Observable<WithdrawResponse> withdrawRxJava(WithdrawRequest request);
    Observable<SyncMerchantUserVipInfoResponse> syncMerchantUserVipInfoRxJava(SyncMerchantUserVipInfoRequest request);
    Observable<SetRecordInfoResponse> setRecordInfoRxJava(SetRecordInfoRequest request);
    /**
     * The name says permission, but both types are the CheckUserPrivilege models, so search by
     * those type names when tracing this call.
     */
    Observable<CheckUserPrivilegeResponse> checkUserPermissionRxJava(CheckUserPrivilegeRequest request);
    Observable<SetUserProfileResponse> setUserProfileRxJava(SetUserProfileRequest request);
    Observable<GetConfigResponse> getConfigRxJava(GetConfigRequest request);
    /**
     * This is a separate call from hasNewOcicReplyRxJava at the top, with its own request and
     * response models.
     */
    Observable<HasGotOcicReplyResponse> hasGotOcicReplyRxJava(HasGotOcicReplyRequest request);
}

package adimpl

import adbusiness.AdBusiness
import app.activity.AdBusinessRequest
import com.fenrivel.novel.advert.userprivilegeapi.UserPrivilegeDelegator

/** A position's ad business: ad-free while the user holds VIP or a subscription in progress. */
class AdBusinessImpl(request: AdBusinessRequest) :
    AdBusiness(request.position, UserPrivilegeDelegator.hasVipPrivilegeOrInSub())

package encrypt

/** The VIP requests' encryption context under the name the VIP module uses; it holds no key until the server hands one. */
typealias BackFlowSource = vipencrypt.VipEncryptContext

package vipencrypt

/** The VIP requests' crypto context under the name that the VIP facade uses. */
typealias VipEncryptContext = encrypt.BackFlowSource

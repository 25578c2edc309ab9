package vipencrypt

/**
 * The key material that the VIP requests are sealed with, as the server handed it out.
 */
class VipEncryptContext(val keyVersion: String = "", val key: ByteArray = ByteArray(0))

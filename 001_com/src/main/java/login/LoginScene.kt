/*
 * Two login scenes, UNKNOWN and SOCIAL, with no data attached.
 */
package login

enum class LoginScene { UNKNOWN, SOCIAL }

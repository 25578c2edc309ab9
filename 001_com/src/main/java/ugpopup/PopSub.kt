/*
 * Declares PopSub, an interface with no members to implement.
 */
package ugpopup

interface PopSub

/*
 * Declares UgCallback, an interface with no members to implement.
 */
package ugpopup

interface UgCallback

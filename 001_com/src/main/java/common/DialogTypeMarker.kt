/*
 * Declares an empty marker interface with no members, for types to implement.
 */
package common

interface DialogTypeMarker

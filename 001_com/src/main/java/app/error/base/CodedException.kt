/*
 * Declares no members, so implementing it only tags a type.
 */
package app.error.base

interface CodedException

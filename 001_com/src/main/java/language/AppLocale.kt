/*
 * AppLocale is only another name for the AppLanguage enum.
 */
package language

typealias AppLocale = locale.AppLanguage

/*
 * An ad info type that declares nothing beyond AdInfoBase.
 */
package seriesadmodel

import adinfo.AdInfoBase

interface IMAAd : AdInfoBase

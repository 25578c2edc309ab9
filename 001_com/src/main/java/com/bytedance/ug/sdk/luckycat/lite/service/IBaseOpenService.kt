/*
 * An empty marker interface with no members, which ISparkOpenService extends.
 */
package com.bytedance.ug.sdk.luckycat.lite.service

interface IBaseOpenService //Lite内部的服务类

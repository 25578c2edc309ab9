// Stand-in for the LuckyCat lite SDK's Spark plugin (its task pages' Spark hooks); it carries no hook here.
package com.bytedance.ug.sdk.luckycat.lite.spark

class LuckyCatSparkPlugin

// Stand-in for the Spark SDK's page activity: it hosts nothing here.
package com.bytedance.hybrid.spark.page;

import android.app.Activity;

public class SparkActivity extends Activity {
}

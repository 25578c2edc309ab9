// Stand-in for the Spark SDK's page context: the schema of the page that it holds.
package com.bytedance.hybrid.spark;

public class SparkContext {
    private final String schema;

    public SparkContext(String schema) {
        this.schema = schema;
    }

    public String getSchema() {
        return schema;
    }
}

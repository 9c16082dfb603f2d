package com.gallanex.data.entity.generated;

/**
 * Row model of the test table; it has no columns the app reads.
 */
public interface TestModel {
}

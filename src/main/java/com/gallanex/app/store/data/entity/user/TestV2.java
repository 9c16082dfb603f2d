/*
 * Abstract class implementing ArgumentTestDataModel, declaring no members itself.
 */
package com.gallanex.app.store.data.entity.user;

import com.gallanex.data.entity.generated.ArgumentTestDataModel;

public abstract class TestV2 implements ArgumentTestDataModel {

}

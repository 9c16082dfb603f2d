/*
 * Maps an HTTP result to Boolean true whatever its payload, turning a successful response into a
 * plain success flag; failures never reach call.
 */
package com.gallanex.app.store.data.repo;

import com.gallanex.app.store.data.entity.base.AutoValueHttpResult;

import rx.functions.Func1;

class BusinessRepoImpl$44 implements Func1<AutoValueHttpResult<Object>, Boolean> {
  final BusinessRepoImpl repo;

  BusinessRepoImpl$44(BusinessRepoImpl repo) {
    this.repo = repo;
  }

  @Override
  public Boolean call(AutoValueHttpResult<Object> objectAutoValueHttpResult) {
    return true;
  }
}

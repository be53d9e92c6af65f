/*
 * Empty presenter base class; it adds nothing beyond the IPresenter contract.
 */
package com.drabetro.cloud.kitchen.base;

public class BasePresenter implements IPresenter {

}

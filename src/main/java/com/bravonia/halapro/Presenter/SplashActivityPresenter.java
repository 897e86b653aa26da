/*
 * Declares an empty presenter class with no fields or methods.
 */
package com.bravonia.halapro.Presenter;

public class SplashActivityPresenter {

}

package dradanor.formwork.utils;

/**
 * The empty body adds nothing; all behaviour is inherited unchanged from the superclass.
 */
public class MyAppGlideModule extends com.bumptech.glide.module.AppGlideModule {

}

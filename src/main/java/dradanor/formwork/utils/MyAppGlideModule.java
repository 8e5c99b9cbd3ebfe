/*
 * Registers the app's Glide module through @GlideModule, keeping AppGlideModule's default
 * configuration.
 */
package dradanor.formwork.utils;

import com.bumptech.glide.annotation.GlideModule;

@GlideModule
public class MyAppGlideModule extends com.bumptech.glide.module.AppGlideModule {

}

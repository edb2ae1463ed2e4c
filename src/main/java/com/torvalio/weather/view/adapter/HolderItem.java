/*
 * Marks a type with the layout resource it uses; with source retention the mark is dropped after
 * compilation and cannot be read at runtime.
 */
package com.torvalio.weather.view.adapter;

import androidx.annotation.LayoutRes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 复用holder id
 */

@Target(ElementType.TYPE)  //作用于类上
@Retention(RetentionPolicy.SOURCE) //编译时起作用
public @interface HolderItem {
    @LayoutRes int value();
}

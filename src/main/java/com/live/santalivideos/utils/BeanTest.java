package com.live.santalivideos.utils;

/**
 * The row type of FavouriteFragment's beanTests list.
 */
public class BeanTest {
}

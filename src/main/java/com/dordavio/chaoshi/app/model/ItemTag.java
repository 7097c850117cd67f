package com.dordavio.chaoshi.app.model;

/** A tag object that a list row carries for its click listener. */
public class ItemTag {
}

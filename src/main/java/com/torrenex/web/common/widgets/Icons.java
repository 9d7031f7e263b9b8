package com.torrenex.web.common.widgets;

/**
 * The icons of the UI: the glyphs of the IcoMoon font under the names the views use.
 */
public final class Icons {
	public static final IcoMoonIcon ADD_VMS = IcoMoonIcon.ADD_VMS;
	public static final IcoMoonIcon ARROW_DOWN = IcoMoonIcon.ARROW_DOWN;
	public static final IcoMoonIcon ARROW_LEFT = IcoMoonIcon.ARROW_LEFT;
	public static final IcoMoonIcon ARROW_RIGHT = IcoMoonIcon.ARROW_RIGHT;
	public static final IcoMoonIcon ATTRIBUTES = IcoMoonIcon.ATTRIBUTES;
	public static final IcoMoonIcon BEAN = IcoMoonIcon.BEAN;
	public static final IcoMoonIcon BLOCKED = IcoMoonIcon.BLOCKED;
	public static final IcoMoonIcon CAMERA = IcoMoonIcon.CAMERA;
	public static final IcoMoonIcon CHART = IcoMoonIcon.CHART;
	public static final IcoMoonIcon COG = IcoMoonIcon.COG;
	public static final IcoMoonIcon CUBE = IcoMoonIcon.CUBE;
	public static final IcoMoonIcon DASHBOARD = IcoMoonIcon.DASHBOARD;
	public static final IcoMoonIcon DOWNLOAD = IcoMoonIcon.DOWNLOAD;
	public static final IcoMoonIcon EDIT = IcoMoonIcon.EDIT;
	public static final IcoMoonIcon EMPTY = IcoMoonIcon.EMPTY;
	public static final IcoMoonIcon EQUALIZER = IcoMoonIcon.EQUALIZER;
	public static final IcoMoonIcon FOLDER4 = IcoMoonIcon.FOLDER4;
	public static final IcoMoonIcon FILTER = IcoMoonIcon.FILTER;
	public static final IcoMoonIcon GLOBE = IcoMoonIcon.GLOBE;
	public static final IcoMoonIcon HELP = IcoMoonIcon.HELP;
	public static final IcoMoonIcon KEY = IcoMoonIcon.KEY;
	public static final IcoMoonIcon LOOP = IcoMoonIcon.LOOP;
	public static final IcoMoonIcon NEW = IcoMoonIcon.NEW;
	public static final IcoMoonIcon OPERATION = IcoMoonIcon.OPERATION;
	public static final IcoMoonIcon POOL = IcoMoonIcon.POOL;
	public static final IcoMoonIcon REMOTE = IcoMoonIcon.REMOTE;
	public static final IcoMoonIcon ROCKET = IcoMoonIcon.ROCKET;
	public static final IcoMoonIcon SEARCH = IcoMoonIcon.SEARCH;
	public static final IcoMoonIcon TABLE = IcoMoonIcon.TABLE;
	public static final IcoMoonIcon TREE = IcoMoonIcon.TREE;
	public static final IcoMoonIcon UPLOAD = IcoMoonIcon.UPLOAD;
	public static final IcoMoonIcon USER = IcoMoonIcon.USER;
	public static final IcoMoonIcon USERS = IcoMoonIcon.USERS;
	public static final IcoMoonIcon VM = IcoMoonIcon.VM;
	public static final IcoMoonIcon WARNING = IcoMoonIcon.WARNING;
	public static final IcoMoonIcon ZOOMIN = IcoMoonIcon.ZOOMIN;
	public static final IcoMoonIcon ZOOMOUT = IcoMoonIcon.ZOOMOUT;

	private Icons() {
	}
	public static final IcoMoonIcon COG2 = IcoMoonIcon.COG2;
	public static final com.vaadin.server.FontAwesome DATABASE = com.vaadin.server.FontAwesome.DATABASE;
	public static final com.vaadin.server.FontAwesome DATABASE_CLOUD = com.vaadin.server.FontAwesome.CLOUD;
	public static final com.vaadin.server.FontAwesome EARTH = com.vaadin.server.FontAwesome.GLOBE;
	public static final IcoMoonIcon LOOP2 = IcoMoonIcon.LOOP2;
}

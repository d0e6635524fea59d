package com.lorsania.interfaces;

/** An observer of the login, which LoginDao.regObservers keeps. */
public interface LoginInterface {
}

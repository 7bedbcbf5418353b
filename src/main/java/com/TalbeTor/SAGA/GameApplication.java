package com.TalbeTor.SAGA;

import com.mellerel.application.SuperApplication;

/**
* SDK_application生命周期·调用父类
*/
public class GameApplication extends SuperApplication {
}

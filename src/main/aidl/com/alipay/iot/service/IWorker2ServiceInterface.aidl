package com.alipay.iot.service;

interface IWorker2ServiceInterface {
    IBinder queryBinderByName(String name);
    IBinder queryBinder(int code);
}

package com.alipay.iot.bpaas.api.service;

parcelable EventMessage;

/*
 * Passes transaction data to the Collection writers and sends model and mesh reports over IPC.
 * Transaction reports run on the caller's thread. They call the four-field writer with the data in
 * the slot its type selects, then call the typed writer and return that writer's result. Model and
 * mesh reports are queued on one shared pool instead. Each task gets the IPC client from
 * APIManager, builds a protobuf request and calls a named IPC method without reading the reply.
 * The single-entity and scope-less model overloads all lead into the variant that takes a list and
 * a scope.
 */
package com.alipay.iot.sdk.datadriver;

import android.content.Context;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.coll.Collection;
import com.alipay.iot.sdk.ipc.IpcClientAPI;
import com.alipay.iot.service.proto.CloudDevice;
import com.alipay.iot.service.proto.CloudDevice2;
import com.alipay.iot.service.proto.CloudDeviceMeshInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DataDriverAPIImpl implements DataDriverAPI{

  /**
   * Every asynchronous report shares this pool. With six threads, several tasks can run at once,
   * so reports may not reach the service in call order.
   */
  private ExecutorService mCachedThreadPool = Executors.newFixedThreadPool(6);
  @Override
  public void initialize(Context context, String isvId) {

  }

  @Override
  public void finallize() {

  }

  @Override
  public int dataDriverReportTransaction(TransactionDataType dataType, String data) {
    // Each type puts the data in one of four positional slots and leaves the others empty; a
    // QrCode report, for example, writes ("", data, "", ""). A null dataType throws
    // NullPointerException here, before anything is written.
    switch (dataType) {
      case TransactionDataTypeTradeId:
        Collection.WriteTransactionData(data, "", "", "");
        break;
      case TransactionDataTypeQrCode:
        Collection.WriteTransactionData("", data, "", "");
        break;
      case TransactionDataTypeFToken:
        Collection.WriteTransactionData("", "", data, "");
        break;
      case TransactionDataTypeBarCode:
        Collection.WriteTransactionData("", "", "", data);
        break;
    }

    // Every report reaches this typed writer, even a type with no case above. Only this writer's
    // result is returned to the caller.
    return Collection.WriteTransactionData(dataType, data);
  }

  @Override
  public int dataDriverReportSecondaryTransaction(TransactionDataType dataType, String data) {
    // Uses the same slot mapping as the primary report, sent to the secondary-transaction writers.
    switch (dataType) {
      case TransactionDataTypeTradeId:
        Collection.WriteSecondaryTransactionData(data, "", "", "");
        break;
      case TransactionDataTypeQrCode:
        Collection.WriteSecondaryTransactionData("", data, "", "");
        break;
      case TransactionDataTypeFToken:
        Collection.WriteSecondaryTransactionData("", "", data, "");
        break;
      case TransactionDataTypeBarCode:
        Collection.WriteSecondaryTransactionData("", "", "", data);
        break;
    }

    return Collection.WriteSecondaryTransactionData(dataType, data);
  }

  @Override
  public int dataDriverReportCloudModel(final String modelName, final String modelId, final String modelValue) {
    // The 0 returned below only means the task was queued. It does not mean the request was
    // delivered.
    mCachedThreadPool.execute(new Runnable() {
      @Override
      public void run() {
        IpcClientAPI ipcClientAPI = APIManager.getInstance().getIpcClientAPI();
        // With no IPC client the report is dropped silently and is not retried.
        if (ipcClientAPI == null) {
          return;
        }
        CloudDevice.CloudDeviceModelReq.Builder reqBuild = CloudDevice.CloudDeviceModelReq.newBuilder();
        // key为物模型的名字
        // serialNumber 设备实体ID（出厂时设备实体的唯一标识，一般为设备序列号或者MAC地址）
        // value 为物模型的值，String
        reqBuild.setModelName(modelName);
        reqBuild.setModelId(modelId);
        reqBuild.setModelValue(modelValue);
        try {
          // The response is never read, and an IPC failure is only printed.
          CloudDevice.CloudDeviceModelRsp rsp = ipcClientAPI.IpcCallWithPb("ipcCloudDeviceUpdateModel",
                  reqBuild.build(),
                  CloudDevice.CloudDeviceModelRsp.class);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });

    return 0;
  }

  @Override
  public int dataDriverReportMeshInfo(final MasterDeviceType masterDeviceType, final String modelValue) {
    mCachedThreadPool.execute(new Runnable() {
      @Override
      public void run() {
        IpcClientAPI ipcClientAPI = APIManager.getInstance().getIpcClientAPI();
        if (ipcClientAPI == null) {
          return;
        }
        CloudDeviceMeshInfo.CloudDeviceMeshInfoReq.Builder reqBuild = CloudDeviceMeshInfo.CloudDeviceMeshInfoReq.newBuilder();
        // The enum constant's ordinal is sent, so reordering MasterDeviceType's constants changes
        // the number sent for each type.
        reqBuild.setMasterDeviceType(masterDeviceType.ordinal());
        reqBuild.setMeshInfoValue(modelValue);
        try {
          CloudDeviceMeshInfo.CloudDeviceMeshInfoRsp rsp = ipcClientAPI.IpcCallWithPb("ipcCloudDeviceMeshInfo",
                  reqBuild.build(),
                  CloudDeviceMeshInfo.CloudDeviceMeshInfoRsp.class);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });

    return 0;
  }

  @Override
  public int dataDriverReportCloudModel(final String modelid, final ModelEntity modelEntity) {
    // Uses a default scope of 1.
    return dataDriverReportCloudModel(modelid, 1, modelEntity);
  }

  @Override
  public int dataDriverReportCloudModel(final String modelid, final int scope, final ModelEntity modelEntity) {
    // Wraps the single entity in a one-element list so that the list variant handles both forms.
    List<ModelEntity> modelEntityList = new ArrayList<>();
    modelEntityList.add(modelEntity);
    return dataDriverReportCloudModel(modelid, scope, modelEntityList);
  }

  @Override
  public int dataDriverReportCloudModel(String modelid, List<? extends ModelEntity> modelEntityList) {
    return dataDriverReportCloudModel(modelid, 1, modelEntityList);
  }

  @Override
  public int dataDriverReportCloudModel(final String modelid, final int scope, final List<? extends ModelEntity> modelEntityList) {

    // Scope is checked on the caller's thread. Any value other than 1 or 2, such as 3, returns -1
    // and queues nothing.
    if ((scope != 1) && (scope != 2)) {
      return -1;
    }
    mCachedThreadPool.execute(new Runnable() {
      @Override
      public void run() {
        IpcClientAPI ipcClientAPI = APIManager.getInstance().getIpcClientAPI();
        if (ipcClientAPI == null) {
          return;
        }
        CloudDevice2.CloudDeviceModelReq2.Builder reqBuild = CloudDevice2.CloudDeviceModelReq2.newBuilder();
        reqBuild.setModelName(modelid);
        reqBuild.setScope(scope);
        // The list is read later on a pool thread, so changes made to it after the call may be
        // picked up or may break the iteration. An empty list sends a request with no entities.
        for (ModelEntity entity : modelEntityList) {
          CloudDevice2.CloudDeviceEntity2.Builder builder = CloudDevice2.CloudDeviceEntity2.newBuilder();
          builder.setModelkey(entity.key);
          builder.setModelValue(entity.value);
          builder.setStatus(entity.status);

          reqBuild.addEntities(builder);
        }

        try {
          CloudDevice2.CloudDeviceModelRsp2 rsp = ipcClientAPI.IpcCallWithPb("ipcCloudDeviceUpdateModel2",
                  reqBuild.build(),
                  CloudDevice2.CloudDeviceModelRsp2.class);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });

    return 0;
  }
}

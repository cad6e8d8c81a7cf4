/*
 * Reports primary and secondary transaction data one field at a time, the mesh info of the master
 * device, and cloud models. A cloud model goes either as a name, id and value, or as one or more
 * ModelEntity records, optionally with an int scope.
 */
package com.alipay.iot.sdk.datadriver;

import com.alipay.iot.sdk.IoTAPI;
import java.util.List;

/**
 * Transaction data and cloud models reported to the IoT service.
 */
public interface DataDriverAPI extends IoTAPI {
    int dataDriverReportTransaction(TransactionDataType dataType, String data);
    int dataDriverReportSecondaryTransaction(TransactionDataType dataType, String data);
    int dataDriverReportCloudModel(String modelName, String modelId, String modelValue);
    int dataDriverReportMeshInfo(MasterDeviceType masterDeviceType, String modelValue);
    int dataDriverReportCloudModel(String modelid, ModelEntity modelEntity);
    int dataDriverReportCloudModel(String modelid, int scope, ModelEntity modelEntity);
    int dataDriverReportCloudModel(String modelid, List<? extends ModelEntity> modelEntityList);
    int dataDriverReportCloudModel(String modelid, int scope, List<? extends ModelEntity> modelEntityList);

    /**
     * Each constant names one transaction field; Collection writes it into a record by name.
     */
    enum TransactionDataType {
        TransactionDataTypeTradeId,
        TransactionDataTypeQrCode,
        TransactionDataTypeFToken,
        TransactionDataTypeBarCode
    }

    enum MasterDeviceType {
        MasterDeviceTypeNone,
        MasterDeviceTypePos,
        MasterDeviceTypePc
    }

    /**
     * The mutable key, value and int status of one cloud model entry.
     */
    class ModelEntity {
        public String key;
        public String value;
        public int status;
    }
}

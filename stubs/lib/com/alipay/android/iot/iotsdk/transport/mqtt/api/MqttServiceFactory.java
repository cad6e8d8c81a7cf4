// Stand-in for the IoT transport's MQTT API: an in-memory broker in this process. Pattern topics
// ("%s/%s/...") are filled with the activated product key and device name; a publish reaches
// every subscriber of the same topic, its payload parsed into the callback's message type.
package com.alipay.android.iot.iotsdk.transport.mqtt.api;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MqttServiceFactory {
    private static final Broker INSTANCE = new Broker();

    public static MqttService getInstance() {
        return INSTANCE;
    }

    static class Broker implements MqttService {
        private MqttActivateInfo activateInfo;
        private final List<MqttSubscribeInfo> subscriptions = new ArrayList<>();
        private long nextId = 1;

        @Override
        public synchronized boolean activate(MqttActivateInfo info) {
            activateInfo = info;
            return info != null;
        }

        @Override
        public synchronized boolean isMqttConnOk() {
            return activateInfo != null;
        }

        private String fill(String topic, boolean pattern) {
            if (!pattern || activateInfo == null || !topic.contains("%s")) {
                return topic;
            }
            return String.format(topic, activateInfo.productKey, activateInfo.deviceName);
        }

        @Override
        public MqttPublishResultInfo publish(MqttPublishInfo info) {
            List<MqttSubscribeInfo> targets = new ArrayList<>();
            String topic;
            long id;
            synchronized (this) {
                if (activateInfo == null) {
                    return new MqttPublishResultInfo(false, 0, null);
                }
                topic = fill(info.getTopic(), info.isPatternTopic());
                for (MqttSubscribeInfo s : subscriptions) {
                    // Subscriptions match only when both filled topics are equal strings; an MQTT
                    // broker also matches the + and # wildcards in a subscription's topic filter,
                    // which this stub treats as plain characters.
                    if (fill(s.getTopic(), s.isPatternTopic()).equals(topic)) {
                        targets.add(s);
                    }
                }
                id = nextId++;
            }
            for (MqttSubscribeInfo s : targets) {
                deliver(s.getMqttMessageCallback(), topic, info.getPayload());
            }
            return new MqttPublishResultInfo(true, id, topic);
        }

        @Override
        public synchronized boolean subscribe(MqttSubscribeInfo info) {
            if (activateInfo == null || info == null || info.getTopic() == null) {
                return false;
            }
            subscriptions.add(info);
            return true;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private void deliver(MqttMessageCallback callback, String topic, byte[] payload) {
            Object message = payload;
            Class<?> type = messageType(callback.getClass());
            if (type != null && type != byte[].class) {
                try {
                    Method parseFrom = type.getMethod("parseFrom", byte[].class);
                    message = parseFrom.invoke(null, (Object) payload);
                } catch (Exception e) {
                    return;
                }
            }
            callback.onReceivedessage(new MqttReceivedMessageInfo(topic, message));
        }

        private static Class<?> messageType(Class<?> c) {
            for (; c != null; c = c.getSuperclass()) {
                for (Type t : c.getGenericInterfaces()) {
                    Class<?> found = typeArgument(t);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }

        private static Class<?> typeArgument(Type t) {
            if (t instanceof ParameterizedType) {
                ParameterizedType p = (ParameterizedType) t;
                if (p.getRawType() == MqttMessageCallback.class && p.getActualTypeArguments()[0] instanceof Class) {
                    return (Class<?>) p.getActualTypeArguments()[0];
                }
            } else if (t instanceof Class) {
                for (Type s : ((Class<?>) t).getGenericInterfaces()) {
                    Class<?> found = typeArgument(s);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }
    }
}

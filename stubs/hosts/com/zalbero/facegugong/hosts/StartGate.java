/*
 * The start command (see README): starts the gate app as a device would under Robolectric, the
 * Application from the manifest, then the launcher activity, with the stand-in hosts of this
 * folder on loopback, the BPaaS host (face option on), the POS board (its relay opens the gate) and an
 * ID-card reader on USB, and prints what MainActivity shows and does.
 */
package com.zalbero.facegugong.hosts;

import com.common.pos.api.util.PosBoard;
import com.common.pos.api.util.ShadowPosUtil;
import com.zalbero.facegugong.service.WebSocketService;
import com.zalbero.facegugong.utile.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;

import standin.idreader.CardRecord;
import standin.idreader.ReaderLinks;
import standin.idreader.ShadowReaderUsbConnection;
import standin.idreader.ShadowWLTService;
import standin.idreader.StandInIdReader;

/**
 * Runs one scripted pass of the gate in order: withFace comes before the launch so that
 * authentication answers the face configuration, the USB reader is plugged in before launch,
 * startServices runs only after the app has asked the system for its services, and
 * try-with-resources closes the activity, services and hosts even when a step throws.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = {ShadowReaderUsbConnection.class, ShadowWLTService.class})
public class StartGate {

    @Test
    public void start() throws Exception {
        PosBoard.install(Files.createTempDirectory("board").toFile());
        try (Gate gate = new Gate()) {
            ShadowLog.stream = System.out;
            System.out.println("[device] SN " + Gate.SN + ", platform " + gate.platformAddress + ", gate PC " + gate.gatePcAddress);
            gate.withFace();
            StandInIdReader reader = new StandInIdReader(new byte[16], "V1.0");
            ReaderLinks.plugInUsb(gate.app, reader, ReaderLinks.UsbKind.BULK, 1024, 50010, true);
            gate.launchAuthenticated();
            System.out.println("[screen] " + gate.shown());

            gate.face(1000, "2088000000000001");
            System.out.println("[screen] " + gate.shown());
            System.out.println("[board] relay " + (ShadowPosUtil.state("relay1") == 1 ? "open" : "closed"));
            gate.idle(2000);
            System.out.println("[board] relay " + (ShadowPosUtil.state("relay1") == 1 ? "open" : "closed"));
            gate.await(() -> gate.bpaas.hasSession(Config.mSessionId), 5000);
            System.out.println("[screen] " + gate.shown() + " (face session " + Config.mSessionId + ")");

            System.out.println("[reader] ID card of 张三 on the reader");
            reader.placeCard(CardRecord.resident("张三", "1", "01", "19900101", "北京市东城区景山前街4号",
                    "110101199001011234", "北京市公安局东城分局", "2015010120350101", CardRecord.bytes(1024, 1), null));
            gate.await(() -> gate.text(com.zalbero.facegugong.R.id.MainActivity_content).contains("张三"), 5000);
            System.out.println("[screen] " + gate.shown());
            gate.idle(2000);
            gate.await(() -> gate.bpaas.hasSession(Config.mSessionId), 5000);
            System.out.println("[screen] " + gate.shown() + " (face session " + Config.mSessionId + ")");
            gate.startServices();
            gate.await(() -> gate.gatePc.openConnections() > 0, 5000);

            gate.gatePc.send("{\"result\":\"允许通行\",\"name\":\"张三\"}");
            gate.await(() -> gate.text(com.zalbero.facegugong.R.id.MainActivity_content).contains("张三"), 5000);
            System.out.println("[screen] " + gate.shown());
            WebSocketService.sendMsg("{\"sn\":\"" + Gate.SN + "\",\"state\":\"wait\"}");

            gate.wiegandPass();
            gate.idle(1000);
            System.out.println("[screen] " + gate.shown());

            System.out.println("[device] 30 s later");
            gate.idle(30 * 1000);
            gate.await(() -> !gate.platform.records("/device/heartbeat").isEmpty(), 5000);
            System.out.println("[screen] " + gate.shown());
        }
    }
}

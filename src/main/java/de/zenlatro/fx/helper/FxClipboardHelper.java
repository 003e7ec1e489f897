package de.zenlatro.fx.helper;

import de.zenlatro.config.local.LogHelper;
import de.zenlatro.core.helper.ZenlatroThreadPoolHelper;
import de.zenlatro.core.helper.ClipboardHelper;
import de.zenlatro.core.helper.ClipboardHelper.ClipInfo;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javafx.application.Platform;

/**
 * Kontext-agnostischer Wrapper für ClipboardHelper:
 * - immer ClipInfo (nie null)
 * - Callback garantiert genau 1×
 * - Callback kommt im FX-Thread an
 * - Timeout: liefert ClipInfo.empty() und unterdrückt spätere Aufrufe
 *
 * Genutzt wird:
 * - ZenlatroThreadPoolHelper für den Blocking-Call
 * - Platform.runLater(...) für den Callback im FX-Thread
 * - Timer für Timeout (default 1s)
 *
 * Einsatz:
 *   FxClipboardHelper.ReadClipboard(info -> { ... });
 *   FxClipboardHelper.ReadClipboard(2_000, info -> { ... }); // custom timeout in ms
 */
public class FxClipboardHelper {

    /** Liest mit Default-Timeout von 1 s. */
    public static void ReadClipboard(Consumer<ClipInfo> call) {
        ReadClipboard(1_000L, call); //1 Sekunde maximal
    }

    /** Mit expliziter Timeout-Grenze (ms). Bei Ablauf wird ClipInfo.empty() geliefert. */
    public static void ReadClipboard(long timeoutMs, Consumer<ClipInfo> call) {
        // A null callback returns before any timer or task starts, so nothing is delivered.
        if (call == null) return;

        // Whichever of timer and worker first flips this flag delivers. The other drops its
        // result, which gives exactly one callback.
        final AtomicBoolean delivered = new AtomicBoolean(false);

        // --- 1) Timeout-Timer (einmalig). Bei Ablauf: empty() + Callback ---
        final Timer timer = new Timer(true); // daemon
        timer.schedule(new TimerTask() {
            @Override public void run() {
                if (delivered.compareAndSet(false, true)) {
                    // Clipboard aufgegeben → UI mit leerem Ergebnis informieren
                    Platform.runLater(() -> call.accept(ClipInfo.empty()));
                }
            }
        }, timeoutMs);

        // --- 2) Blockierenden Clipboard-Zugriff in Worker ausführen ---
        ZenlatroThreadPoolHelper.AddTask(() -> {
            ClipInfo info;
            try {
                // After a timeout this call still runs to completion in the worker, and its result
                // is discarded.
                info = ClipboardHelper.GetClipboardInfo(); // blockierend
                if (info == null) info = ClipInfo.empty();
            } catch (Exception ex) {
                info = ClipInfo.empty();
               
                LogHelper.Error(ex);
            }

            // --- 3) Erfolg NUR wenn Timeout noch nicht "gefeuert" hat ---
            if (delivered.compareAndSet(false, true)) {
                // Ends the timer thread, so the timeout task cannot fire after delivery.
                timer.cancel();
                final ClipInfo finalInfo = info;
                Platform.runLater(() -> call.accept(finalInfo));
            }
            // Falls schon "delivered" (Timeout war schneller) → KEIN zweiter UI-Callback.
        });
    }

    
}

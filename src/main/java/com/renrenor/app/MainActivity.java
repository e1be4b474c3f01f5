package com.renrenor.app;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class MainActivity extends Activity {
    private WebView web;
    private View lock;
    private boolean authed = false;
    private boolean prompting = false;
    private android.os.CancellationSignal cancelSig;

    /**
     * Deve ser BuildConfig.DEBUG para que screenshots/gravação de tela só sejam permitidos em
     * builds de debug. Em release, com o bloqueio ligado, o FLAG_SECURE bloqueia o vazamento.
     */
    static final boolean ALLOW_SCREENSHOTS = BuildConfig.DEBUG;

    /** Broadcast de eventos alterados: atualiza a lista se o app está na tela. */
    public static final String ACTION_EVENTS_CHANGED = "com.renrenor.app.EVENTS_CHANGED";
    private android.content.BroadcastReceiver eventsReceiver;
    private boolean receiverOn = false;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout root = new FrameLayout(this);

        web = new WebView(this);
        WebSettings s = web.getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        web.setWebViewClient(new WebViewClient());
        web.setWebChromeClient(new WebChromeClient());
        web.addJavascriptInterface(new Bridge(), "Android");
        root.addView(web, new FrameLayout.LayoutParams(-1, -1));

        lock = buildLock();
        root.addView(lock, new FrameLayout.LayoutParams(-1, -1));

        setContentView(root);
        // FLAG_SECURE condicional: bloqueia screenshot em release, permite em debug.
        applySecureFlag();
        web.loadUrl("file:///android_asset/app.html");

        // Aberto com o extra eval_model: roda a avaliação em background.
        final String evalModel = getIntent() != null ? getIntent().getStringExtra("eval_model") : null;
        if (evalModel != null) {
            final String evalUrl = getIntent().getStringExtra("eval_url");
            new Thread(new Runnable() {
                public void run() { Eval.run(getApplicationContext(), evalModel, evalUrl); }
            }).start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        applySecureFlag();
        // Sincroniza o watchdog de bateria ao abrir o app.
        BatteryWatch.sync(this);
        registerEventsReceiver();
        maybeLock();
        refreshWeb();
        // Catálogo remoto, atualizado em background.
        Guide.refreshAsync(this);
        // Checagem de atualização em background; ao terminar avisa o JS, que lê o
        // resultado via window.Android.updateInfo().
        Updater.checkAsync(this, () -> runOnUiThread(() -> {
            if (web != null) web.evaluateJavascript(
                "if(typeof refreshUpdate==='function')refreshUpdate();", null);
        }));
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (Prefs.bioLock(this)) authed = false; // re-bloqueia ao sair do app
        if (cancelSig != null) { cancelSig.cancel(); cancelSig = null; }
        prompting = false;
        unregisterEventsReceiver();
    }

    /** Re-executa boot() do app.html (ao voltar ao app ou receber evento). */
    private void refreshWeb() {
        if (web != null) web.evaluateJavascript("if(typeof boot==='function')boot();", null);
    }

    private void registerEventsReceiver() {
        if (receiverOn) return;
        if (eventsReceiver == null) {
            eventsReceiver = new android.content.BroadcastReceiver() {
                @Override public void onReceive(Context c, Intent i) {
                    // Evento novo chegou: atualiza a lista se o app está na tela.
                    refreshWeb();
                }
            };
        }
        IntentFilter f = new IntentFilter(ACTION_EVENTS_CHANGED);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(eventsReceiver, f, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(eventsReceiver, f);
        }
        receiverOn = true;
    }

    private void unregisterEventsReceiver() {
        if (!receiverOn) return;
        try { unregisterReceiver(eventsReceiver); } catch (Exception ignored) {}
        receiverOn = false;
    }

    /** FLAG_SECURE com o bloqueio ligado: bloqueia screenshot/gravação em release, permite em debug. */
    private void applySecureFlag() {
        if (Prefs.bioLock(this) && !ALLOW_SCREENSHOTS) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    private void maybeLock() {
        if (Prefs.bioLock(this) && bioAvailable(this) && !authed) {
            lock.setVisibility(View.VISIBLE);
            promptBiometric();
        } else {
            lock.setVisibility(View.GONE);
        }
    }

    private void promptBiometric() {
        if (prompting) return;
        if (Build.VERSION.SDK_INT < 28) { authed = true; lock.setVisibility(View.GONE); return; }
        prompting = true;
        try {
            BiometricPrompt.Builder b = new BiometricPrompt.Builder(this)
                    .setTitle("nos vemos lá").setSubtitle("Desbloqueie para abrir");
            if (Build.VERSION.SDK_INT >= 30) {
                // Biometria forte ou fraca, ou o PIN do aparelho: o sistema mostra as opções.
                b.setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG
                        | BiometricManager.Authenticators.BIOMETRIC_WEAK
                        | BiometricManager.Authenticators.DEVICE_CREDENTIAL);
            } else if (Build.VERSION.SDK_INT == 29) {
                b.setDeviceCredentialAllowed(true);
            } else {
                b.setNegativeButton("Cancelar", getMainExecutor(), (d, i) -> prompting = false);
            }
            cancelSig = new android.os.CancellationSignal();
            BiometricPrompt bp = b.build();
            bp.authenticate(cancelSig, getMainExecutor(), new BiometricPrompt.AuthenticationCallback() {
                @Override public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult r) {
                    prompting = false; authed = true;
                    runOnUiThread(() -> lock.setVisibility(View.GONE));
                }
                @Override public void onAuthenticationError(int code, CharSequence msg) { prompting = false; }
            });
        } catch (Throwable t) { prompting = false; }
    }

    /** Há como desbloquear o app? API 30+: biometria forte/fraca ou credencial do aparelho;
     *  API 29: biometria ou credencial do aparelho; API 28: impressão digital cadastrada. */
    static boolean bioAvailable(Context ctx) {
        if (Build.VERSION.SDK_INT < 28) return false;
        try {
            if (Build.VERSION.SDK_INT >= 30) {
                BiometricManager bm = ctx.getSystemService(BiometricManager.class);
                // Disponível = strong OU weak OU credencial do aparelho configurada.
                int strong = BiometricManager.Authenticators.BIOMETRIC_STRONG;
                int any = strong | BiometricManager.Authenticators.BIOMETRIC_WEAK
                        | BiometricManager.Authenticators.DEVICE_CREDENTIAL;
                return bm != null && bm.canAuthenticate(any) == BiometricManager.BIOMETRIC_SUCCESS;
            }
            // API 28-29: na 29 a credencial do sistema (PIN/padrão) também conta;
            // na 28 o prompt só aceita biometria, então vale só a impressão digital.
            KeyguardManager kg = ctx.getSystemService(KeyguardManager.class);
            boolean deviceCred = kg != null && kg.isDeviceSecure();
            if (Build.VERSION.SDK_INT == 29) {
                BiometricManager bm = ctx.getSystemService(BiometricManager.class);
                boolean bio = bm != null && bm.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS;
                return bio || deviceCred;
            }
            FingerprintManager fm = ctx.getSystemService(FingerprintManager.class);
            return fm != null && fm.isHardwareDetected() && fm.hasEnrolledFingerprints();
        } catch (Throwable t) { return false; }
    }

    private View buildLock() {
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER);
        ll.setBackgroundColor(0xFFF4F3F0);
        ll.setClickable(true);
        ll.setVisibility(View.GONE);
        ll.setPadding(64, 0, 64, 0);

        TextView t = new TextView(this);
        t.setText("nos vemos lá");
        t.setTextColor(0xFF141414);
        t.setTextSize(24);
        t.setGravity(Gravity.CENTER);
        t.setTypeface(t.getTypeface(), android.graphics.Typeface.BOLD);

        TextView sub = new TextView(this);
        sub.setText("🔒 Bloqueado");
        sub.setTextColor(0xFF565A5F);
        sub.setTextSize(15);
        sub.setGravity(Gravity.CENTER);
        sub.setPadding(0, 22, 0, 40);

        Button btn = new Button(this);
        btn.setText("Desbloquear");
        btn.setAllCaps(false);
        btn.setOnClickListener(v -> promptBiometric());

        ll.addView(t); ll.addView(sub); ll.addView(btn);
        return ll;
    }

    // ── Ponte para o JavaScript da página ────────────────────────────────────
    public class Bridge {
        @JavascriptInterface public boolean isListenerEnabled() {
            String flat = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
            return flat != null && flat.contains(getPackageName());
        }
        @JavascriptInterface public void openNotificationAccess() {
            Intent i = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
        @JavascriptInterface public String getEvents() { return EventStore.getJson(MainActivity.this); }
        @JavascriptInterface public void clearEvents() { EventStore.clear(MainActivity.this); Prefs.clearLastReview(MainActivity.this); }

        /** Abre o site no navegador do sistema, nunca dentro do app. `path` é caminho relativo
         *  ("/lugares") ou já com querystring ("/a?og=1"). Higiene leve: sem espaços, garante
         *  barra inicial, e a querystring final carrega o marcador de origem "ref=app". */
        @JavascriptInterface public void openSite(String path) {
            String p = path == null ? "" : path.trim();
            if (p.isEmpty()) p = "/";
            if (!p.startsWith("/")) p = "/" + p;
            p += (p.contains("?") ? "&" : "?") + "ref=app";
            try { startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://site.example" + p))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)); } catch (Throwable ignored) {}
        }

        /** Catálogo de locais pro app ("Em locais"), em JSON. */
        @JavascriptInterface public String placesData() { return Guide.json(MainActivity.this); }

        /** Metadados do catálogo — JSON de 2 campos ({site, at}). */
        @JavascriptInterface public String guideInfo() {
            return "{\"site\":" + Guide.fromSite(MainActivity.this) + ",\"at\":" + Guide.syncedAt(MainActivity.this) + "}";
        }

        /** Botão "Atualizar agora": força a atualização do catálogo. */
        @JavascriptInterface public void refreshGuide() { Guide.forceRefresh(MainActivity.this); }

        /** Atualização automática: JSON com a versão conhecida da última checagem —
         *  {"show": bool, "name": "..."}. */
        @JavascriptInterface public String updateInfo() {
            boolean show = Updater.available(MainActivity.this);
            String name = Prefs.latestName(MainActivity.this).replace("\"", "").replace("\\", "");
            return "{\"show\":" + show + ",\"name\":\"" + name + "\"}";
        }

        /** Watchdog de bateria, em JSON. */
        @JavascriptInterface public String batteryInfo() { return BatteryWatch.infoJson(MainActivity.this); }

        /** "Agora não" no banner de bateria: dispensa o aviso. */
        @JavascriptInterface public void dismissBatteryWarn() {
            Prefs.setBattWarnDismissed(getApplicationContext(), true);
        }

        /** Revisão por IA sob demanda. Roda em thread própria e, no fim, avisa o JS com o
         *  número de alertas marcados como suspeitos. */
        @JavascriptInterface public void reviewWithAi() {
            new Thread(new Runnable() { @Override public void run() {
                final int suspects = ReviewAi.run(getApplicationContext());
                runOnUiThread(new Runnable() { @Override public void run() {
                    if (web != null) web.evaluateJavascript(
                        "if(typeof onReviewDone==='function')onReviewDone(" + suspects + ");", null);
                }});
            } }).start();
        }
        /** Última revisão por IA, em JSON. */
        @JavascriptInterface public String lastReview() { return Prefs.lastReviewJson(MainActivity.this); }

        /** Versão instalada: "nome (código)". */
        @JavascriptInterface public String appVersion() {
            try {
                PackageInfo p = getPackageManager().getPackageInfo(getPackageName(), 0);
                long code = Build.VERSION.SDK_INT >= 28 ? p.getLongVersionCode() : p.versionCode;
                return p.versionName + " (" + code + ")";
            } catch (Throwable t) { return ""; }
        }

        /** Abre o local num app de mapas (geo:); sem app que o abra, cai na busca web do Google Maps. */
        @JavascriptInterface public void openMap(String query) {
            String q = query == null ? "" : query;
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(q)))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Throwable t) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.google.com/maps/search/?api=1&query=" + Uri.encode(q)))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (Throwable ignored) {}
            }
        }

        /** Remove UM evento da lista (swipe-to-delete no app). */
        @JavascriptInterface public void removeEvent(long id) {
            EventStore.remove(MainActivity.this, id);
        }
        /** Move um evento pra lixeira de suspeitos (spam/promoção). */
        @JavascriptInterface public void moveToSpam(long id) {
            EventStore.moveToSpam(MainActivity.this, id);
        }
        /** Tira a marcação de suspeito de um evento. */
        @JavascriptInterface public void clearSuspect(long id) {
            EventStore.clearSuspect(MainActivity.this, id);
        }
        /** JSON da lixeira de suspeitos pra UI. */
        @JavascriptInterface public String spam() { return EventStore.spamJson(MainActivity.this); }
        /** Traz um item da lixeira de spam de volta pra lista principal. */
        @JavascriptInterface public void restoreSpam(long id) {
            EventStore.restoreFromSpam(MainActivity.this, id);
        }
        /** Apaga DE VEZ um item da lixeira de spam. */
        @JavascriptInterface public void deleteSpam(long id) {
            EventStore.deleteSpam(MainActivity.this, id);
        }
        /** Esvazia a lixeira de spam. */
        @JavascriptInterface public void clearSpam() { EventStore.clearSpam(MainActivity.this); }

        /** Adiciona o remetente à lista de mutados (ignorar); os eventos já salvos dele somem agora. */
        @JavascriptInterface public void muteSender(String sender) {
            Muted.add(MainActivity.this, sender);
            EventStore.removeBySource(MainActivity.this, sender);
        }
        /** Tira o remetente dos mutados. */
        @JavascriptInterface public void unmuteSender(String sender) {
            Muted.remove(MainActivity.this, sender);
        }
        /** JSON da lista de remetentes mutados. */
        @JavascriptInterface public String mutedList() { return Muted.json(MainActivity.this); }
        /** Abre direto a conversa, pelo atalho exato capturado na notificação.
         *  Sem ele, abre o app inteiro; se nada der certo, mostra um toast. */
        @JavascriptInterface public void openChat(final long id) {
            runOnUiThread(new Runnable() { public void run() {
                PendingIntent exact = ChatLinks.get(id);
                if (exact != null) {
                    try {
                        // API 34+: permite que o PendingIntent abra a activity a partir do app.
                        ActivityOptions opts = ActivityOptions.makeBasic();
                        if (Build.VERSION.SDK_INT >= 34) {
                            opts.setPendingIntentBackgroundActivityStartMode(
                                ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED);
                        }
                        exact.send(MainActivity.this, 0, null, null, null, null, opts.toBundle());
                        Log.i("nvl-chat", "openChat via atalho exato id=" + id);
                        return;
                    } catch (Throwable t) {
                        Log.w("nvl-chat", "atalho exato falhou (" + t + ") → fallback");
                    }
                }
                // Fallback: abre o app em geral.
                String pkg = EventStore.pkgOf(MainActivity.this, id);
                Log.i("nvl-chat", "openChat fallback id=" + id + " pkg=" + pkg);
                if (pkg != null && !pkg.isEmpty()) {
                    Intent li = getPackageManager().getLaunchIntentForPackage(pkg);
                    if (li != null) {
                        li.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(li);
                        return;
                    }
                    Log.w("nvl-chat", "launch intent nulo p/ " + pkg + " (falta <queries>?)");
                }
                Toast.makeText(MainActivity.this, "Não consegui abrir a conversa", Toast.LENGTH_SHORT).show();
            }});
        }

        /** Há como desbloquear o app (biometria ou credencial do aparelho)?
         *  Usado pra habilitar o toggle de bloqueio no app.html. */
        @JavascriptInterface public boolean bioAvailable() { return MainActivity.bioAvailable(MainActivity.this); }
        /** O usuário ligou o bloqueio biométrico? */
        @JavascriptInterface public boolean bioLockEnabled() { return Prefs.bioLock(MainActivity.this); }
        /** Liga/desliga o bloqueio biométrico como porta de entrada e atualiza o FLAG_SECURE
         *  na hora, sem exigir o próximo onResume. */
        @JavascriptInterface public void setBioLock(boolean on) {
            Prefs.setBioLock(MainActivity.this, on);
            if (on) authed = true; // não re-bloqueia a sessão atual
            runOnUiThread(() -> applySecureFlag());
        }

        /** Roda a detecção num texto livre e, se for evento, marca conflito com a agenda do
         *  aparelho e guarda o resultado na lista de eventos. Devolve o JSON do resultado. */
        @JavascriptInterface public String parseText(String sender, String text) {
            IntentParser.Result r = Detectors.get(MainActivity.this).detect(sender, text);
            if (r == null) return ""; // não é evento — nada a salvar
            r.conflict = CalendarChecker.isBusy(MainActivity.this, r.whenMillis, r.whenMillis + 3600000L) ? "1" : "";
            EventStore.add(MainActivity.this, r); // salva na lista
            return r.toJson();
        }
        /** Abre a tela "novo evento" do app padrão da agenda, já preenchida (1h de duração). */
        @JavascriptInterface public void addToCalendar(String title, long when) {
            Intent i = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, title)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, when)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, when + 3600000L)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }

        // ── Tela "Extrair eventos com IA" ────────────────────────────────────
        /** Catálogo de modelos, pra tela mostrar as escolhas. */
        @JavascriptInterface public String models() { return ModelCatalog.modelsJson(MainActivity.this); }
        /** Inicia o download de um modelo do catálogo. */
        @JavascriptInterface public void downloadModel(String fileName) {
            for (ModelCatalog.Model m : ModelCatalog.MODELS) {
                if (m.fileName.equals(fileName)) { ModelCatalog.download(MainActivity.this, m); break; }
            }
        }
        /** Status do download em andamento, em JSON, pra UI mostrar. */
        @JavascriptInterface public String downloadStatus() { return ModelCatalog.downloadStatusJson(MainActivity.this); }
        /** Define o modelo ativo. */
        @JavascriptInterface public void useModel(String fileName) {
            ModelCatalog.useModel(MainActivity.this, fileName);
        }
        /** Usar IA — liga/desliga. */
        @JavascriptInterface public boolean llmEnabled() { return Prefs.llmEnabled(MainActivity.this); }
        @JavascriptInterface public void setLlmEnabled(boolean on) { Prefs.setLlmEnabled(MainActivity.this, on); }
        /** Modelo ativo (pra mostrar na tela). */
        @JavascriptInterface public String activeModel() { return ModelCatalog.activeModelName(MainActivity.this); }
        /** Último erro do motor de IA. String vazia = sem erro. */
        @JavascriptInterface public String llmError() { return LlmEngine.lastError == null ? "" : LlmEngine.lastError; }

        // ── Agenda + sugestão de horário ─────────────────────────────────────
        /** Tem permissão de ler o calendário? */
        @JavascriptInterface public boolean hasCalendar() { return CalendarChecker.hasReadCalendar(MainActivity.this); }
        /** Conflito numa data sob demanda. "1" se ocupado, "" se livre. */
        @JavascriptInterface public String conflictAt(long when) {
            return CalendarChecker.isBusy(MainActivity.this, when, when + 3600000L) ? "1" : "";
        }
        /** Ocupação da agenda naquele dia, em JSON, pra sugestão de horário. */
        @JavascriptInterface public String busyForDay(long startOfDayMs) {
            return CalendarChecker.busyDayJson(MainActivity.this, startOfDayMs);
        }
        /** Compartilha o texto sugerido (WhatsApp etc.) via share sheet. */
        @JavascriptInterface public void shareText(String text) {
            Intent i = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text);
            startActivity(Intent.createChooser(i, "Sugerir horários").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        /** Copia o texto pra área de transferência. */
        @JavascriptInterface public void copyText(String text) {
            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            if (cm != null) cm.setPrimaryClip(ClipData.newPlainText("horários", text));
        }
        /** Persiste o JSON das opções sugeridas num evento já salvo. */
        @JavascriptInterface public void saveSuggestions(long id, String json) {
            EventStore.saveSuggestions(MainActivity.this, id, json);
        }
        /** Usuário confirmou um horário da sugestão → atualiza o evento. */
        @JavascriptInterface public void confirmSuggestion(long id, long when, String datePt) {
            EventStore.confirmSuggestion(MainActivity.this, id, when, datePt);
        }
        /** Pede a permissão de leitura do calendário; o resultado volta em onRequestPermissionsResult. */
        @JavascriptInterface public void requestCalendar() {
            runOnUiThread(() -> requestPermissions(new String[]{Manifest.permission.READ_CALENDAR}, 42));
        }
        /** Última localização conhecida: devolve "lat,lng" ou "" (o JS segue sem cidade).
         *  Sem permissão, pede a permissão e devolve "__perm__". */
        @JavascriptInterface public String locateCity() {
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                runOnUiThread(() -> requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 43));
                return "__perm__"; // onRequestPermissionsResult avisa o JS
            }
            try {
                android.location.LocationManager lm = (android.location.LocationManager) getSystemService(LOCATION_SERVICE);
                android.location.Location best = null;
                for (String p : new String[]{android.location.LocationManager.NETWORK_PROVIDER,
                        android.location.LocationManager.GPS_PROVIDER,
                        android.location.LocationManager.PASSIVE_PROVIDER}) {
                    try {
                        android.location.Location l = lm.getLastKnownLocation(p);
                        if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
                    } catch (Throwable ignored) {}
                }
                return (best != null) ? (best.getLatitude() + "," + best.getLongitude()) : "";
            } catch (Throwable t) { return ""; }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] perms, int[] results) {
        super.onRequestPermissionsResult(requestCode, perms, results);
        boolean granted = results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == 43 && granted && web != null) {
            // Localização concedida: o JS tenta localizar de novo.
            web.evaluateJavascript("if(typeof retryLocate==='function')retryLocate();", null);
        } else if (requestCode == 42) {
            refreshWeb(); // permissão de calendário: recarrega a lista
        }
    }
}

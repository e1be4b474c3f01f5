package com.renrenor.app;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Regex/heuristic detector first; if it doesn't fire, ask the on-device LLM to decide
 * and extract: a gate prompt (SIM/NAO) and an extract prompt emitting
 * "TIPO:/DIA:/HORA:" lines, parsed case-insensitively and defensively. Date is resolved with
 * deterministic Java code (never trust the model's date math).
 */
public class LlmIntentDetector implements IntentDetector {

    private final Context ctx;
    private final IntentDetector fallback;

    public LlmIntentDetector(Context ctx, IntentDetector fallback) {
        this.ctx = ctx.getApplicationContext();
        this.fallback = fallback;
    }

    /** Returns the shared cached LlmEngine, or null if AI is OFF / no compatible local .task model. */
    private LlmEngine engineOrNull() {
        if (!Prefs.llmEnabled(ctx)) return null;
        String active = ModelCatalog.activePath(ctx);
        if (active == null) return null;
        // Only .task files are accepted; any other extension records a user-visible reason and
        // disables the LLM path.
        if (!active.endsWith(".task")) { LlmEngine.lastError = "modelo incompatível (.litertlm) — baixe um .task"; return null; }
        return Llm.get(ctx, active);
    }

    @Override
    public IntentParser.Result detect(String sender, String text) {
        // 1) Heuristic baseline first (cheap). If it matched, done.
        IntentParser.Result fromRules = fallback.detect(sender, text);
        // The rule-based result always wins; the LLM is consulted only when the fallback returns
        // null.
        if (fromRules != null) return fromRules;

        // 2) Hard anti-scheduling gate (shared by regex and LLM paths).
        if (IntentParser.isHardNegative(text)) return null;
        // Both cheap checks run before engineOrNull(), so the model is never loaded for messages
        // that can't be schedules.
        if (!IntentParser.mightBeSchedule(text)) return null; // LLM not needed

        LlmEngine engine = engineOrNull();
        if (engine == null) return null;
        // Any LLM or parsing failure is swallowed so detection degrades to "no intent" rather than
        // crashing the caller.
        try {
            return detectWithLlm(engine, sender, text);
        } catch (Throwable t) {
            return null;
        }
    }

    @Override
    public IntentParser.Result detect(String sender, String text, String transcript) {
        // The transcript is ignored; this overload behaves exactly like the two-argument one.
        return detect(sender, text);
    }

    /**
     * Accepts both accented and unaccented forms because the extract prompt asks for plain ASCII,
     * but the model may add accents; unknown or null types become "Encontro".
     */
    static String titleFor(String tipo) {
        if (tipo == null) return "Encontro";
        switch (tipo.trim().toLowerCase(Locale.ROOT)) {
            case "cafe": case "café": return "Café";
            case "almoco": case "almoço": return "Almoço";
            case "jantar": return "Jantar";
            case "drink": case "drinks": return "Drinks";
            case "reuniao": case "reunião": return "Reunião";
            case "consulta": return "Consulta";
            default: return "Encontro";
        }
    }

    private static final Pattern P_TIPO = Pattern.compile("TIPO:\\s*([\\p{L}_]+)", Pattern.CASE_INSENSITIVE);
    /**
     * The day capture stops at spaces, so "quinta-feira" arrives as "quinta" only; slashes are
     * kept for DD/MM.
     */
    private static final Pattern P_DIA = Pattern.compile("DIA:\\s*([\\p{L}0-9/]+)", Pattern.CASE_INSENSITIVE);
    private static final Pattern P_HORA = Pattern.compile("HORA:\\s*(\\d{1,2}):(\\d{2})", Pattern.CASE_INSENSITIVE);

    private static String group1(Pattern p, String s) {
        Matcher m = p.matcher(s);
        return m.find() ? m.group(1) : null;
    }

    // --- Prompts (PT-BR) ---
    // Gate prompt (SIM/NAO); the message is appended as "MENSAGEM: <text>\nR:".
    private static final String PROMPT_CLASSIFY =
              "Você decide se uma MENSAGEM de chat em português está tentando MARCAR ou COMBINAR um encontro presencial (ver-se pessoalmente, sair, café, almoço, jantar, reunião, consulta, visita), agora ou para outro dia/horário.\n"
            + "Responda com UMA única palavra: SIM ou NAO. Não escreva mais nada.\n"
            + "\n"
            + "Regras:\n"
            + "- SIM só quando a mensagem propõe, pede, sugere ou remarca encontrar-se pessoalmente, OU pergunta sobre a disponibilidade da pessoa para isso.\n"
            + "- SIM mesmo sem data/hora explícita: \"consegue terça?\", \"a gente se vê esses dias?\".\n"
            + "- NAO para pergunta trivial, saudação, reação, emoji, piada, opinião, relato do que já passou e conversa comum.\n"
            + "- Na dúvida, responda NAO.\n"
            + "\n"
            + "MENSAGEM: que horas são?\nR: NAO\n"
            + "MENSAGEM: bom dia, tudo bem?\nR: NAO\n"
            + "MENSAGEM: tá on?\nR: NAO\n"
            + "MENSAGEM: kkkk que isso\nR: NAO\n"
            + "MENSAGEM: o que vc acha disso?\nR: NAO\n"
            + "MENSAGEM: aquele café que marcamos semana passada foi ótimo\nR: NAO\n"
            + "MENSAGEM: vou dormir cedo hoje\nR: NAO\n"
            + "MENSAGEM: se eu conseguir arrancar isso dele eu mando, mas tem aquela coisa de sigilo do cliente\nR: NAO\n"
            + "MENSAGEM: depois te conto como foi, só fico sabendo de uns 2 por cento do que acontece\nR: NAO\n"
            + "MENSAGEM: se eu conseguir eu te mando o arquivo depois\nR: NAO\n"
            + "MENSAGEM: consegue terça de manhã?\nR: SIM\n"
            + "MENSAGEM: pode ser quarta no começo da tarde?\nR: SIM\n"
            + "MENSAGEM: bora um café quinta?\nR: SIM\n"
            + "MENSAGEM: a gente se vê esses dias?\nR: SIM\n"
            + "\n";

    /**
     * Single-shot gate (SIM/NAO) with the same prompt the live detector uses, without the
     * extraction call. If the model gives no answer the message is treated as an invite.
     */
    public static boolean classifyInvite(TextGen gen, String text) {
        if (text == null || text.trim().isEmpty()) return false;
        if (IntentParser.isHardNegative(text)) return false;

        String v = gen.generate(PROMPT_CLASSIFY + "MENSAGEM: " + text + "\nR:");
        // Here a null answer counts as an invite, unlike detectWithLlm, where null drops the
        // message.
        if (v == null) return true; // LLM gave nothing → don't drop a real invite
        v = fixMojibake(v);
        // Only the first line is judged, so extra chatter after "SIM"/"NAO" does not matter.
        int nl = v.indexOf('\n'); if (nl >= 0) v = v.substring(0, nl);
        return v.trim().toUpperCase(Locale.ROOT).startsWith("SIM");
    }

    /** Asks the LLM to gate (SIM/NAO) and then extract TIPO/DIA/HORA from the message. */
    static IntentParser.Result detectWithLlm(TextGen gen, String sender, String text) {
        if (text == null || text.trim().isEmpty()) return null;

        // 3) Gate (SIM/NAO) — LLM decides whether there's a scheduling intent.
        String verdict = gen.generate(PROMPT_CLASSIFY + "MENSAGEM: " + text + "\nR:");
        // A null gate answer means no intent on the live path.
        if (verdict == null) return null;
        verdict = fixMojibake(verdict);
        int nl = verdict.indexOf('\n'); if (nl >= 0) verdict = verdict.substring(0, nl);
        if (!verdict.trim().toUpperCase(Locale.ROOT).startsWith("SIM")) return null;

        // 4) Semantic extraction (TIPO/DIA/HORA), tolerant + defensive.
        final String extract =
                  "A MENSAGEM abaixo combina um encontro. Extraia os campos.\n"
                + "Responda EXATAMENTE três linhas, nada mais, neste formato:\n"
                + "TIPO: <cafe|almoco|jantar|drink|reuniao|consulta|encontro>\n"
                + "DIA: <hoje|amanha|depois|segunda|terca|quarta|quinta|sexta|sabado|domingo|DD/MM|nao_dito>\n"
                + "HORA: <HH:MM|nao_dito>\n"
                + "\n"
                + "Não invente. Se o campo não estiver claro use \"encontro\" no TIPO e \"nao_dito\" em DIA/HORA.\n"
                + "Horários vagos: manhã=09:00, começo da tarde=13:00, tarde=15:00, fim da tarde=17:00, noite=20:00.\n"
                + "\n"
                + "MENSAGEM: bora um café quinta de manhã?\nTIPO: cafe\nDIA: quinta\nHORA: 09:00\n"
                + "MENSAGEM: consegue terça no começo da tarde?\nTIPO: encontro\nDIA: terca\nHORA: 13:00\n"
                + "MENSAGEM: a gente se vê esses dias?\nTIPO: encontro\nDIA: nao_dito\nHORA: nao_dito\n"
                + "\n"
                + "MENSAGEM: " + text + "\n";
        // This is a second, separate model call; its answer may disagree with the gate.
        String raw = gen.generate(extract);
        if (raw == null) return null;
        raw = fixMojibake(raw);

        String tipo = group1(P_TIPO, raw);
        String dia = group1(P_DIA, raw);
        int hour = -1, min = 0;
        Matcher mh = P_HORA.matcher(raw);
        if (mh.find()) {
            // \d{1,2} and \d{2} keep parseInt from overflowing; out-of-range values such as 25:70
            // leave hour at -1, which counts as no time.
            int h = Integer.parseInt(mh.group(1)), m = Integer.parseInt(mh.group(2));
            if (h >= 0 && h <= 23 && m >= 0 && m <= 59) { hour = h; min = m; }
        }

        // Normalize the extracted day; reject anything not recognizable.
        String dNorm = normalizeDay(dia == null ? "" : dia);
        boolean dayOk = isKnownDay(dNorm);
        boolean timeOk = hour >= 0;
        // The literal "nao_dito" is rejected as a type; any other word still counts and later maps
        // through titleFor.
        boolean typeOk = tipo != null && !tipo.trim().isEmpty() && !tipo.trim().equalsIgnoreCase("nao_dito");

        // Must have at least ONE usable signal; a usable event is built from whatever we got.
        if (!typeOk && !dayOk && !timeOk) return null;

        // 5) Build the Result with deterministic date resolution.
        IntentParser.Result r = new IntentParser.Result();
        // A blank or null sender becomes an empty source, while the title below uses "alguém"
        // instead.
        r.source = (sender != null && !sender.trim().isEmpty()) ? sender.trim() : "";
        r.raw = text;

        String whenText;
        long when;
        if (dayOk && timeOk) {
            when = resolve(dNorm, hour, min);
            whenText = whenText(dNorm, hour, min);
        } else if (dayOk) { // day but no time → neutral 20h, flag to confirm
            when = resolve(dNorm, 20, 0);
            whenText = dayLabel(dNorm) + ", horário a combinar";
        } else if (timeOk) { // time but no day
            // "hoje" resolves to tomorrow if the time has already passed today.
            when = resolve("hoje", hour, min);
            whenText = IntentParser.fmtTime(hour, min);
        } else { // type-only → tomorrow 20h default, flag to confirm
            when = resolve("amanha", 20, 0);
            whenText = "horário a combinar";
        }
        r.whenMillis = when;
        r.whenText = whenText;
        String who = (sender != null && !sender.trim().isEmpty()) ? sender.trim() : "alguém";
        r.title = titleFor(tipo) + " com " + who;
        return r;
    }

    private static int inRange(int v, int lo, int hi) { return (v >= lo && v <= hi) ? v : -1; }

    // --- Day normalization ------------------------------------------------------------

    /**
     * Model output sometimes arrives double-encoded (each UTF-8 byte re-interpreted as Latin-1:
     * "Aí" shows up as "AÃ­"). When the string has Latin-1 mojibake leads, convert bytes back
     * to UTF-8 and keep the result only if it is clearly better. Fails open on any error.
     */
    static String fixMojibake(String s) {
        if (s == null) return null;
        // Fast path: without an Ã or Â lead byte, double-encoded UTF-8 is unlikely, so the text is
        // returned untouched.
        if (s.indexOf('Ã') < 0 && s.indexOf('Â') < 0) return s; // no mojibake leads
        try {
            String fixed = new String(s.getBytes(StandardCharsets.ISO_8859_1),
                    StandardCharsets.UTF_8);
            // Only accept clearly better text: no U+FFFD from misdecoded bytes and fewer
            // Latin-1 leads.
            if (fixed.indexOf('\uFFFD') < 0 && marks(fixed) < marks(s)) return fixed;
        } catch (Exception ignored) {}
        return s;
    }

    private static int marks(String s) {
        int n = 0;
        for (int i = 0; i < s.length(); i++) { char c = s.charAt(i); if (c == 'Ã' || c == 'Â') n++; }
        return n;
    }

    static String normalizeDay(String s) {
        if (s == null) return "";
        // Trim whitespace AND non-letter/digit/slash noise (drops a trailing "."/"!" the model adds).
        String d = s.toLowerCase(Locale.ROOT).replace("-feira", "").replace("feira", "");
        int a = 0, b = d.length();
        while (a < b && !Character.isLetterOrDigit(d.charAt(a)) && d.charAt(a) != '/') a++;
        while (b > a && !Character.isLetterOrDigit(d.charAt(b - 1)) && d.charAt(b - 1) != '/') b--;
        return d.substring(a, b);
    }

    /** Keeps only weekday names/hoje/amanha/depois or a "D/M"-shaped token. */
    static boolean isKnownDay(String d) {
        if (d == null || d.isEmpty()) return false;
        // "hoje" is accepted here; resolve() handles it in its default branch.
        if (d.equals("hoje") || d.equals("amanha") || d.equals("amanhã") || d.equals("depois")) return true;
        if (weekday(d) != null) return true;
        // Only the shape D/M or DD/MM is checked here; the numeric range is checked in resolve().
        return Pattern.compile("^\\d{1,2}/\\d{1,2}$").matcher(d).matches();
    }

    /**
     * Deterministic date resolution:
     *  amanhã → today+1; depois → today+2; "DD/MM" → that date, roll to next year
     *  if already past; weekday → next occurrence of that weekday still in the future;
     *  anything else (e.g. hoje) → today, or tomorrow if that time already passed.
     */
    static long resolve(String dia, int hour, int min) {
        Calendar c = Calendar.getInstance();
        long now = c.getTimeInMillis();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, min);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        Integer target = weekday(dia); // Calendar.SUNDAY..SATURDAY or null
        if (dia.equals("amanha") || dia.equals("amanhã")) {
            c.add(Calendar.DAY_OF_YEAR, 1);
        } else if (dia.equals("depois")) {
            c.add(Calendar.DAY_OF_YEAR, 2);
        } else if (target != null) {
            // The time is set first, so today's weekday is accepted only if that hour is still
            // ahead. For example, on Thursday at 10:00 "quinta" 09:00 resolves to next week.
            while (c.get(Calendar.DAY_OF_WEEK) != target || c.getTimeInMillis() <= now) {
                c.add(Calendar.DAY_OF_YEAR, 1);
            }
        } else {
            Matcher md = Pattern.compile("(\\d{1,2})/(\\d{1,2})").matcher(dia);
            if (md.find()) {
                int d = Integer.parseInt(md.group(1)), mo = Integer.parseInt(md.group(2));
                // Out-of-range values such as 40/13 are ignored silently and the time is kept on
                // today's date, even if that time is in the past.
                if (d >= 1 && d <= 31 && mo >= 1 && mo <= 12) {
                    // Calendar is lenient, so a day that doesn't exist in the month, such as
                    // 31/04, rolls forward to the next month.
                    c.set(Calendar.DAY_OF_MONTH, d);
                    c.set(Calendar.MONTH, mo - 1);
                    // Dates already passed move to next year, so 01/01 asked for in December lands
                    // in January.
                    if (c.getTimeInMillis() <= now) c.add(Calendar.YEAR, 1);
                }
            } else {
                // Today, or tomorrow if that time has already passed.
                if (c.getTimeInMillis() <= now) c.add(Calendar.DAY_OF_YEAR, 1);
            }
        }
        return c.getTimeInMillis();
    }

    static Integer weekday(String d) {
        switch (d) {
            case "domingo": return Calendar.SUNDAY;
            case "segunda": return Calendar.MONDAY;
            case "terca": case "terça": return Calendar.TUESDAY;
            case "quarta": return Calendar.WEDNESDAY;
            case "quinta": return Calendar.THURSDAY;
            case "sexta": return Calendar.FRIDAY;
            case "sabado": case "sábado": return Calendar.SATURDAY;
            default: return null;
        }
    }

    static String dayLabel(String dia) {
        switch (dia) {
            case "hoje": return "Hoje";
            case "amanha": case "amanhã": return "Amanhã";
            case "depois": return "Depois de amanhã";
            case "segunda": return "Segunda";
            case "terca": case "terça": return "Terça";
            case "quarta": return "Quarta";
            case "quinta": return "Quinta";
            case "sexta": return "Sexta";
            case "sabado": case "sábado": return "Sábado";
            case "domingo": return "Domingo";
            default: return dia;
        }
    }

    static String whenText(String dia, int hour, int min) {
        // A minute of zero is dropped. For example, 9:00 gives "9h" and 9:05 gives "9h05".
        String hh = (min == 0) ? (hour + "h") : (hour + "h" + String.format(Locale.ROOT, "%02d", min));
        return dayLabel(dia) + ", " + hh;
    }
}

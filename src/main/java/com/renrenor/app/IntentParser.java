package com.renrenor.app;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Decide SE o texto de uma notificacao representa uma INTENCAO de se encontrar
 * (ato/atividade + quando). PT-BR.
 *
 * Criterio: combinacao. Sinal de encontro sozinho basta; atividade ou convite fraco
 * ("bora", "que tal"...) precisam de outro sinal (dia, horario ou o outro tipo de sinal).
 */
public class IntentParser {

    /** Sinal forte: combinacao de se encontrar (verbos/nomes de encontro). */
    static final String[] KW_MEET = {
        "encontrar","encontro","se ver","nos vemos","nos ver","te ver","te encontr","se encontr"
    };

    /** Atividade/convite pratico. */
    static final String[] KW_ACT = {
        "rolê","role","cafe","café","cafezinho","almoço","almoco",
        "jantar","happy hour","cerveja","gelada","breja","churras",
        "cinema","praia","pizza","boteco","barzinho",
        "balada","festa","festinha","aniversário","aniversario","niver","sorvete",
        "show","pescaria","pescar","resenha","esquenta",
        "forró","forro","arraial","são joão","sao joao","festa junina",
        "acarajé","acaraje","tapioca","vatapá","vatapa","caldinho",
        "sururu","cuscuz","buchada","carne de sol",
        "açaí","acaí","acai","tacacá","tacaca","cupuaçu","cupuacu",
        "peixe frito","tambaqui","aparelhagem","carimbó","carimbo",
        "boi bumbá","beira-rio","igarapé","igarape","banho de rio",
        "chimarrão","chimarrao","mate","tereré","terere",
        "galeto","fandango","ctg","sertanejo",
        "pagode","samba","feijoada","pesque-pague",
        "reunião","reuniao","entrevista","apresentação","apresentacao","alinhamento",
        "visita técnica","visita tecnica","mentoria","networking","fechar o contrato","fechar negócio",
        "consulta","dentista","médico","medico","exame","fisioterapia","fisio","terapia","vacina","retorno"
    };

    /** Sinal fraco: so vale junto de atividade, dia ou horario. */
    static final String[] KW_WEAK = {
        "bora","vamos","vamo","vem ","partiu","que tal","sair","marcar","marca ",
        // sugestao de encontro em giria: "chega lá/em casa", "cola comigo", "dar um pulo/um rolê/as caras"
        "combinar","tomar um","tomar uma",
        "chega lá","chega aí","chega ai","chega comigo","chega em casa","chega no","chega na",
        "cola lá","cola aí","cola ai","cola comigo",
        "dar um pulo","dar um rolê","dar as caras","aparece lá","aparece la","cola em casa"
    };

    static final String[] DOW = {"domingo","segunda","terça","terca","quarta","quinta","sexta","sábado","sabado"};
    /**
     * Must stay parallel to DOW, index by index, and have the same length. Accented and unaccented
     * spellings ("terça"/"terca", "sábado"/"sabado") map to the same Calendar constant.
     */
    static final int[]    DOW_CAL = {Calendar.SUNDAY, Calendar.MONDAY,
        Calendar.TUESDAY,Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SATURDAY};

    static final String[] MONTHS = {"janeiro","fevereiro","março","abril","maio","junho","julho","agosto","setembro","outubro","novembro","dezembro"};

    static final Pattern DURATION  = Pattern.compile("\\(\\s*\\d{1,2}:\\d{2}\\s*\\)"); // duração entre parênteses, ex.: "(25:12)"
    static final Pattern TIME       = Pattern.compile("(\\d{1,2})[:h](\\d{2})|\\b(\\d{1,2})\\s?h\\b");
    // "às/as 6" (falado): sem letra/dígito colado antes, 1-3 espaços até o número,
    // e número NÃO seguido de barra/dois-pontos/"h"/dígito ("as 1/4" e "às 15:30" não casam aqui).
    static final Pattern TIME_AS  = Pattern.compile("(?<![\\p{L}\\d])[àáa]s?\\s{1,3}(\\d{1,2})(?!\\s*[/:h\\d])");
    /**
     * The lookbehind stops a match in the middle of a longer number. "\b" requires the unit to end
     * the word, as in "15 horas" or "15hs".
     */
    static final Pattern TIME_WORD = Pattern.compile("(?<!\\d)(\\d{1,2})\\s*(?:horas|hrs|hs)\\b");
    static final Pattern HALF_PAST = Pattern.compile("^\\s*e\\s+meia");
    /**
     * The lookarounds stop digits from being attached on either side, so "10/12" matches but
     * "2024/10/12" does not yield "24/10".
     */
    static final Pattern DATE       = Pattern.compile("(?<!\\d)(\\d{1,2})/(\\d{1,2})(?!\\d)"); // dia/mes
    // "dia 6" = dia do mes, NAO "seis dias".
    static final Pattern DAY_OF_MONTH = Pattern.compile("\\bdia\\s+(\\d{1,2})(?!\\s*/)(?!\\d)"); // nao "dia 6/7"
    static final Pattern DATE_WORDS   = Pattern.compile("(?<!\\d)(\\d{1,2})\\s*(?:de\\s+)?(janeiro|fevereiro|mar[çc]o|abril|maio|junho|julho|agosto|setembro|outubro|novembro|dezembro)\\b");

    // Consulta de disponibilidade "que horas/que dia [você/pode/consegue...]" = conversa de agendamento.
    static final Pattern AVAIL_Q  = Pattern.compile("que\\s+(?:horas?|dia)\\s+(?:voc[eê]|c[eê]|vc|tu|a\\s+gente|n[oó]s|pode|consegue|marca|marcar|fica|rola|seria|te|d[aá])");

    // Marcadores de eco de reação ("reagiu/curtiu/liked").
    static final String[] REACT = {"reacted", "reagiu", "curtiu", "liked"};

    /** Vazio ou eco de reação: marcador no começo do texto (até a posição 28), sem letra colada dos lados. */
    public static boolean isNoise(String text) {
        if (text == null) {
            return true;
        }
        String t = text.trim();
        if (t.isEmpty()) {
            return true;
        }
        String low = t.toLowerCase(Locale.ROOT);
        for (String w : REACT) {
            int i = low.indexOf(w);
            // A reaction marker counts only when it starts within the first 29 characters (index
            // 0-28). It must not be part of a longer word: "curtiu" inside "curtiuu" is ignored.
            if (i >= 0 && i <= 28) {
                char before = i > 0 ? low.charAt(i - 1) : ' ';
                char after = i + w.length() < low.length() ? low.charAt(i + w.length()) : ' ';
                if (!Character.isLetter(before) && !Character.isLetter(after)) {
                    return true;
                }
            }
        }
        return false;
    }

    // Sinais de evento CANCELADO/ADIADO/DESFEITO: combinação que caiu → nunca vira lembrete futuro.
    static final String[] CANCEL = {"cancel", "desmarc", "remarc", "remarqu", "adiad", "adiar", "adiou", "furou", "furaram", "furei", "não vou poder", "nao vou poder", "não vai dar", "nao vai dar", "não vou conseguir", "não rolou", "nao rolou", "não deu", "nao deu", "por água abaixo", "por agua abaixo", "desistiu", "desistiram", "desisti", "fica pra outro dia", "fica pra próxima", "fica pra proxima"};
    /**
     * These are substrings, so "passad" catches "semana passada" and "sábado passado".
     */
    static final String[] PAST = {"ontem", "anteontem", "passad", "retrasad"};

    /** Cancelado, passado, relato ou negação: não vira evento futuro. */
    static boolean notFuture(String t) {
        for (String c : CANCEL) {
            if (t.contains(c)) {
                return true; // desfeito/adiado
            }
        }
        for (String p : PAST) {
            if (t.contains(p)) {
                return true; // refere-se ao passado
            }
        }
        return isRecountOrNotHappening(t);
    }

    // Metadados de grupo.
    static final String[] GROUP_META = {"mudou o nome do grupo", "assunto do grupo agora", "nome do grupo para", " ao grupo"};
    // Figura de linguagem.
    static final String[] FIGURA = {"força de expressão", "forca de expressao", "jeito de falar", "modo de dizer"};
    /**
     * These are checked only for non-questions. Entries like "fica pra próxima" also appear in
     * CANCEL, which runs first in notFuture regardless of "?".
     */
    static final String[] CANCEL2 = {"acabou não dando", "acabou nao dando", "não dando", "nao dando", "fica pra semana", "fica pra outro", "fica pra próxima", "fica pra proxima"};
    // Negação curta de ir.
    static final String[] NEG_GO = {"não vou", "nao vou", "num vô", "num vou", "nem vou", "não vô", "nao vô", "não rola ", "nao rola ", "esquece o ", "esquece a ", "sem grana"};
    static final String[] CHANNEL = {"por email", "por e-mail", "mandar o feedback"};
    // Já executado/concluído.
    static final String[] PAST_DONE = {"correu bem", "rendeu", "fechamos", "me deu alta", "deu alta", "tirou meu gesso", "me fez repensar", "saí bem", "confirmou q", "confirmou que"};
    // Avaliações usadas após "foi "/"tava " (relato de algo que já aconteceu).
    static final String[] PAST_EVAL = {"top", "massa", "tri ", "bacana", "ótim", "otim", "animad", "produtiv", "perfeit", "bom demais", "boa demais", "tranquil", "insan", "sensacion", "um porre", "puxad", " chata", " chato", "mó chat", "de matar", "lotad"};
    // "fui no/na/ao/pra..." = relato de ida já feita.
    static final Pattern FUI_GO = Pattern.compile("\\bfui (n[oa]|ao|à|pra|para)\\b");

    /** Relato, metadado de grupo ou algo que não vai acontecer. Perguntas só caem pelos dois primeiros. */
    static boolean isRecountOrNotHappening(String t) {
        for (String w : GROUP_META) {
            if (t.contains(w)) {
                return true;
            }
        }
        for (String w : FIGURA) {
            if (t.contains(w)) {
                return true;
            }
        }
        // Questions skip every later check. A question can only be rejected here by group metadata
        // or a figure of speech, so "não vou poder?" style rejections below never apply to
        // questions.
        if (t.indexOf('?') >= 0) {
            return false;
        }
        for (String w : CANCEL2) {
            if (t.contains(w)) {
                return true;
            }
        }
        for (String w : NEG_GO) {
            if (t.contains(w)) {
                return true;
            }
        }
        for (String w : CHANNEL) {
            if (t.contains(w)) {
                return true;
            }
        }
        if (FUI_GO.matcher(t).find() || t.contains("voltei d") || t.contains("recém voltei")
                || t.contains("recem voltei")) {
            return true;
        }
        for (String e : PAST_EVAL) {
            // Each evaluation word is tried after "foi " and "tava ", e.g. "foi top" or "tava
            // lotado". The trailing or leading spaces inside some entries ("tri ", " chata") are
            // part of the match.
            if (t.contains("foi " + e) || t.contains("tava " + e)) {
                return true;
            }
        }
        for (String w : PAST_DONE) {
            if (t.contains(w)) {
                return true;
            }
        }
        return false;
    }

    // Mensagens automatizadas: entrega, compra, promoção, cobrança, verificação, resultados etc.
    static final String[] AUTO = {
        "seu pedido", "seu pacote", "sua encomenda", "foi entregue", "saiu para entrega", "saiu pra entrega", "código de rastreio", "codigo de rastreio", "rastreie", "nota fiscal", "compra aprovada", "pedido confirmado", "avalie seu pedido", "avalie sua compra", "agradecemos por comprar", "obrigado pela compra", "obrigado pela preferência", "obrigado pela preferencia", "promoções de hoje", "promocoes de hoje", "frete grátis", "frete gratis", "% off", "clique aqui", "clique no link", "confira as ofertas", "aproveite as ofertas", "ofertas imperdíveis", "ofertas imperdiveis", "cupom de desconto", "saiba mais no link", "sua fatura", "segunda via", "boleto disponível", "boleto disponivel", "código de verificação", "codigo de verificacao", "não compartilhe", "nao compartilhe", "sua assinatura", "atualize sua forma de pagamento", "pagamento recusado", "no seu cartão", "no seu cartao", "aumentamos seu limite", "não responda esta", "nao responda esta", "mensagem automática", "mensagem automatica", "descadastr", "resgatar seu prêmio", "resgatar seu premio", "você foi premiado", "voce foi premiado", "atualize seus dados", "entregador", "seu motorista", "motorista chegou", "objeto entregue", "em rota de entrega", "estimado de entrega", "tempo estimado", "obrigado por utilizar", "saiu do centro",
        "fatura", "vencimento", "2ª via", "saldo em conta", "cartão de crédito", "conta de água", "conta de agua", "conta de energia", "conta de luz", "conta de gás", "conta de gas", // cobranca de conta de consumo
        "seu ipva", "seu iptu", "cupom liberado", "use o cupom", "seu cupom", "de desconto", "oferta válida", "oferta valida", "vale-compras", "vale compras", "cliente premiado", "acumulou pontos", "pontos expirando", "gorjeta", "viagem finalizada", "corrida finalizada", "já disponível", "ja disponivel", "nova temporada", "sua ofensiva", "faça sua lição", "faca sua licao", "resultado do exame", "resultado do seu", "já foram liberados", "ja foram liberados", "liberado no portal", "prezado paciente", "seus resultados",
        "pedido #", "pedido nº", "pedido n°", "pedido no valor", // pedido de consumo/delivery = transacional, não evento
    };

    // Sinais soltos ("hoje", "amanhã", "livre"...) que só marcam o texto para análise.
    static final String[] SOFT = {
        "hoje", "amanhã", "amanha", "depois de amanhã", "fim de semana", "fds", "semana que vem", "livre", "disponível", "disponivel", "a gente se ", "nos ver", "te ver", "te encontr", "se encontr", "tomar um", "dar um rolê", "sair pra", "bora ", "pinta de",
    };

    /** @return true se merece análise (filtro amplo por dígitos e palavras-chave). */
    public static boolean mightBeSchedule(String text) {
        if (text == null) {
            return false;
        }
        String t = text.toLowerCase(Locale.ROOT);
        // Any digit at all marks the text for analysis. This pre-filter is deliberately wide, and
        // parse decides.
        for (int i = 0; i < t.length(); i++) {
            if (Character.isDigit(t.charAt(i))) {
                return true;
            }
        }
        for (String k : KW_MEET) {
            if (t.contains(k)) {
                return true;
            }
        }
        for (String k : KW_ACT) {
            if (t.contains(k)) {
                return true;
            }
        }
        for (String k : KW_WEAK) {
            if (t.contains(k)) {
                return true;
            }
        }
        for (String d : DOW) {
            if (t.contains(d)) {
                return true;
            }
        }
        // "que horas/que dia você..." = consulta de disponibilidade = agendamento
        if (AVAIL_Q.matcher(t).find()) {
            return true;
        }
        for (String s : SOFT) {
            if (t.contains(s)) {
                return true;
            }
        }
        return false;
    }

    // Pergunta trivial de hora/dia ("que horas são?") não é agendamento.
    static boolean isTrivialTimeQuestion(String t) {
        return t.contains("que horas são") || t.contains("que horas sao") || t.contains("que horas é")
            || t.contains("que horas e ") || t.contains("que horas agora")
            || t.contains("que dia é hoje") || t.contains("que dia e hoje")
            || t.contains("que dia é amanh") || t.contains("que dia e amanh")
            || t.contains("que dia é hj") || t.contains("que dia e hj")
            || t.contains("que dia é o") || t.contains("que dia e o");
    }

    /** Negativo certo: ruído, pergunta trivial, passado/cancelado, automatizada ou pagamento. */
    public static boolean isHardNegative(String text) {
        // A null or blank text is a sure negative. Unlike parse, this also treats trivial
        // questions like "que horas são" as negative.
        if (text == null) {
            return true;
        }
        if (isNoise(text)) {
            return true;
        }
        String t = text.toLowerCase(Locale.ROOT);
        return isTrivialTimeQuestion(t) || notFuture(t) || isAutomated(t) || isPayment(t);
    }

    /**
     * A plain substring match against AUTO. Broad entries such as "fatura" or "de desconto" reject
     * any text containing them.
     */
    static boolean isAutomated(String t) {
        for (String a : AUTO) {
            if (t.contains(a)) {
                return true;
            }
        }
        return false;
    }

    // "pix" só conta sem letra colada dos lados ("pixel" NÃO casa).
    static boolean isPayment(String t) {
        // Restarts the search at i + 1 so every "pix" occurrence is tested. "pixel" is skipped
        // because a letter follows, and "pix" at the start or end of the text counts.
        for (int i = t.indexOf("pix"); i >= 0; i = t.indexOf("pix", i + 1)) {
            char before = i > 0 ? t.charAt(i - 1) : ' ';
            char after = i + 3 < t.length() ? t.charAt(i + 3) : ' ';
            if (!Character.isLetter(before) && !Character.isLetter(after)) {
                return true;
            }
        }
        for (String p : PAY) {
            if (t.contains(p)) {
                return true;
            }
        }
        return false;
    }
    static final String[] PAY = {"boleto", "transferência", "transferencia", "te pago", "te devo", "reembols", "acerta as contas", "acerto as contas", "acertar as contas", "pagar a conta", "pago a conta", "me devolve", "chave pix"};

    /** Todos os horários do texto, como {hora, minuto}. */
    public static List<int[]> extractTimes(String text) {
        List<int[]> out = new ArrayList<>();
        if (text == null) {
            return out;
        }
        // Remove durações "(25:12)" antes de procurar horários.
        String t = DURATION.matcher(text.toLowerCase(Locale.ROOT)).replaceAll(" ");
        // TIME covers "14:30", "14h30" and "14h"/"14 h". Group 1 is set only for the hour:minute
        // forms.
        Matcher m = TIME.matcher(t);
        while (m.find()) {
            if (m.group(1) != null) {
                // Minutes above 59 are capped to 59. Hours go through clampH, so "25:10" gives
                // 20:10.
                out.add(new int[]{clampH(Integer.parseInt(m.group(1))), Math.min(59, Integer.parseInt(m.group(2)))});
            } else {
                out.add(new int[]{clampH(Integer.parseInt(m.group(3))), 0});
            }
        }
        Matcher mw = TIME_WORD.matcher(t);
        while (mw.find()) {
            out.add(new int[]{clampH(Integer.parseInt(mw.group(1))), 0});
        }
        Matcher ma = TIME_AS.matcher(t);
        while (ma.find()) { // "às 6": minuto fixo em :00
            out.add(new int[]{clampH(Integer.parseInt(ma.group(1))), 0});
        }
        // The afternoon/night shift applies to every collected time at once: "às 3 e às 5 da
        // tarde" gives 15 and 17.
        boolean pm = mentionsAfternoon(t) || mentionsNight(t);
        if (pm) {
            for (int[] x : out) {
                if (x[0] >= 1 && x[0] <= 11) {
                    x[0] += 12;
                }
            }
        }
        return out;
    }

    // ---------- Resultado ----------

    public static class Result {
        public String title;
        public String source;   // remetente (ou vazio)
        public String whenText; // ex.: "Quinta, 14h" / "Amanhã" / "horário a combinar"
        public long whenMillis; // timestamp aproximado da combinação
        public String raw;
        public String pkg;
        public String conflict;
        public String toJson() {
            try {
                JSONObject o = new JSONObject();
                o.put("title", title);
                o.put("whenText", whenText);
                o.put("when", whenMillis);
                // source and conflict are written as "" when null, so the JSON always carries
                // those keys.
                o.put("source", source == null ? "" : source);
                o.put("conflict", conflict == null ? "" : conflict);
                return o.toString();
            } catch (Exception e) {
                // Returns an empty string, never null, if building the JSON throws.
                return "";
            }
        }
    }

    // ---------- Parser ----------

    /** @return Result se houver intenção de encontro; null caso contrário. */
    public static Result parse(String sender, String text) {
        if (text == null) {
            return null;
        }
        if (isNoise(text)) {
            return null;
        }
        String t = text.toLowerCase(Locale.ROOT);
        // Durations like "(25:12)" are stripped so TIME does not read them as a time of day. "sair
        // do papel" is blanked because it contains "sair", which is a weak invite keyword.
        t = DURATION.matcher(t).replaceAll(" ").replace("sair do papel", " ");
        if (notFuture(t)) {
            return null;
        }
        if (isAutomated(t)) {
            return null;
        }
        boolean tMeet = false, tAct = false, tVerb = false;
        for (String k : KW_MEET) {
            if (t.contains(k)) {
                tMeet = true;
                break;
            }
        }
        for (String k : KW_ACT) {
            if (t.contains(k)) {
                tAct = true;
                break;
            }
        }
        for (String k : KW_WEAK) {
            if (t.contains(k)) {
                tVerb = true;
                break;
            }
        }
        // Conversa de pagamento ("te pago", "te devo", "manda pelo pix") nao e combinacao de encontro.
        // So descarta se mencionar pagamento e NAO houver sinal de encontro nem convite.
        if (isPayment(t) && !tMeet && !tVerb) {
            return null;
        }

        // --- horário ---
        int hour = 20, min = 0;
        String timeText = null;
        boolean hasTime;
        // "meio dia"/"meia noite" take precedence over any numeric time and are never shifted by
        // the afternoon/night rule.
        if (t.contains("meio dia") || t.contains("meio-dia")) { hour = 12; min = 0; timeText = "meio-dia"; }
        else if (t.contains("meia noite") || t.contains("meia-noite")) { hour = 0; min = 0; timeText = "meia-noite"; }
        else {
            Matcher mt = TIME.matcher(t);
            Matcher mtw = TIME_WORD.matcher(t);
            Matcher mtas = TIME_AS.matcher(t);
            if (mt.find()) {
                if (mt.group(1) != null) { hour = clampH(Integer.parseInt(mt.group(1))); min = Math.min(59, Integer.parseInt(mt.group(2))); }
                else { hour = clampH(Integer.parseInt(mt.group(3))); min = 0; }
                timeText = fmtTime(hour, min);
            } else if (mtw.find()) {
                hour = clampH(Integer.parseInt(mtw.group(1))); min = 0; timeText = fmtTime(hour, min);
            } else if (mtas.find()) {
                hour = clampH(Integer.parseInt(mtas.group(1)));
                // Meia = :30 só com "e meia" logo depois ("às 6 e meia").
                min = HALF_PAST.matcher(t.substring(Math.min(t.length(), mtas.end()))).find() ? 30 : 0;
                timeText = fmtTime(hour, min);
            }
            hasTime = timeText != null;
            // AM/PM: "da tarde"/"à noite" empurra 1-11 → +12.
            if (hasTime) {
                boolean pm = mentionsAfternoon(t) || mentionsNight(t);
                // Only hours 1-11 are shifted: "às 3 da tarde" gives 15h. 12, 0 and 13-23 are kept
                // as written.
                if (pm && hour >= 1 && hour <= 11) {
                    hour += 12;
                    timeText = fmtTime(hour, min);
                }
            }
        }
        // Recomputed here because the meio-dia/meia-noite branches never assign hasTime. It is
        // true whenever timeText was set in any branch.
        hasTime = timeText != null;

        // --- dia ---
        Calendar cal = Calendar.getInstance();
        long now = cal.getTimeInMillis();
        cal.set(Calendar.HOUR_OF_DAY, hour); cal.set(Calendar.MINUTE, min);
        cal.set(Calendar.SECOND, 0); cal.set(Calendar.MILLISECOND, 0);

        String dayText = resolveDay(t, cal, now); // null = nenhum dia explícito
        boolean hasDay = dayText != null;

        // --- veredito ---
        boolean ok = tMeet
                || (hasDay && hasTime)
                || (tAct && (tVerb || hasDay || hasTime))
                || (tVerb && (tAct || hasDay || hasTime));
        if (!ok) {
            return null;
        }

        // só empurra pra AMANHÃ se o dia for IMPLÍCITO (só hora: "às 9" às 15h → amanhã).
        // Se disse "hoje" e a hora já passou, fica hoje.
        if (!hasDay && cal.getTimeInMillis() <= now) {
            cal.add(Calendar.DAY_OF_YEAR, 1);
        }

        Result r = new Result();
        r.source = sender == null ? "" : sender;
        r.raw = text;
        r.whenMillis = cal.getTimeInMillis();
        StringBuilder wt = new StringBuilder();
        if (dayText != null) {
            wt.append(dayText);
        }
        // whenText joins day and time, e.g. "Quinta, 14h". With no day it is just the time, and
        // with neither it is "horário a combinar".
        if (timeText != null) { if (wt.length() > 0) wt.append(", "); wt.append(timeText); }
        if (wt.length() == 0) wt.append("horário a combinar");
        r.whenText = wt.toString();
        // A blank or whitespace-only sender is shown as "alguém" in the title, while source keeps
        // the raw value or "".
        String who = (sender != null && sender.trim().length() > 0) ? sender.trim() : "alguém";
        r.title = "Encontro com " + who;
        return r;
    }

    /** Resolve o dia citado no texto (ou null) e ajusta cal para ele. */
    static String resolveDay(String t, Calendar cal, long now) {
        String dayText = null;
        // "depois de amanhã" has to be tested first because it contains "amanhã". In the other
        // order it would resolve to +1 day instead of +2.
        if (t.contains("depois de amanhã") || t.contains("depois de amanha")) {
            cal.add(Calendar.DAY_OF_YEAR, 2); dayText = "Depois de amanhã";
        } else if (t.contains("amanhã") || t.contains("amanha")) {
            cal.add(Calendar.DAY_OF_YEAR, 1); dayText = "Amanhã";
        } else {
            for (int i = 0; i < DOW.length; i++) {
                if (t.contains(DOW[i])) {
                    // primeira ocorrência do dia da semana estritamente depois de agora
                    while (cal.get(Calendar.DAY_OF_WEEK) != DOW_CAL[i] || cal.getTimeInMillis() <= now) {
                        cal.add(Calendar.DAY_OF_YEAR, 1);
                    }
                    dayText = cap(DOW[i]);
                    break;
                }
            }
            if (dayText == null) {
                Matcher md = DATE.matcher(t);
                if (md.find()) {
                    int d = Integer.parseInt(md.group(1)), mo = Integer.parseInt(md.group(2));
                    if (validDate(cal, d, mo)) {
                        // validDate has already moved cal to that day and month in the current
                        // year. If that moment is not after now, the date is read as next year:
                        // "10/1" sent in March gives 10 January of the following year.
                        if (cal.getTimeInMillis() <= now) cal.add(Calendar.YEAR, 1);
                        dayText = d + "/" + mo;
                    }
                }
            }
            if (dayText == null) {
                Matcher mw = DATE_WORDS.matcher(t);
                if (mw.find()) {
                    int d = Integer.parseInt(mw.group(1)), mo = monthIndex(mw.group(2));
                    // monthIndex returns -1 for an unknown name, so the check mo >= 1 must come
                    // before validDate and MONTHS[mo - 1].
                    if (mo >= 1 && validDate(cal, d, mo)) {
                        if (cal.getTimeInMillis() <= now) cal.add(Calendar.YEAR, 1);
                        dayText = d + " de " + MONTHS[mo - 1];
                    }
                }
            }
            if (dayText == null) {
                Matcher mdom = DAY_OF_MONTH.matcher(t);
                if (mdom.find()) {
                    int d = Integer.parseInt(mdom.group(1));
                    if (d >= 1 && d <= 31) {
                        // "dia N" keeps the current month and year. If that day and time has
                        // already passed, or the month has no day N, it moves on to the next month
                        // that has it: "dia 5" sent on the 20th gives the 5th of next month, and
                        // "dia 31" sent in April gives 31 May.
                        for (cal.set(Calendar.DATE, 1); ; cal.add(Calendar.MONTH, 1)) {
                            if (d > cal.getActualMaximum(Calendar.DATE)) continue;
                            cal.set(Calendar.DATE, d);
                            if (cal.getTimeInMillis() > now) break;
                            cal.set(Calendar.DATE, 1);
                        }
                        dayText = "Dia " + d;
                    }
                }
            }
            // "hoje"/"hj" conta como dia explícito.
            if (dayText == null && (t.contains("hoje") || t.contains("hj"))) {
                dayText = "Hoje";
            }
        }
        return dayText;
    }

    // Aceita "marco" sem cedilha.
    static int monthIndex(String name) {
        // DATE_WORDS accepts "marco" without cedilla. This maps it back so the lookup in MONTHS
        // finds "março".
        String s = name.replace("marco", "março");
        for (int i = 0; i < MONTHS.length; i++) if (MONTHS[i].equals(s)) return i + 1;
        return -1;
    }

    static String fmtTime(int hour, int min) {
        // Minutes are zero-padded only when nonzero: (9, 0) gives "9h", (9, 5) gives "9h05".
        return min == 0 ? hour + "h" : hour + "h" + String.format(Locale.ROOT, "%02d", min);
    }

    static int clampH(int h) {
        // Any hour outside 0-23 falls back to 20, the same default parse uses when no time is
        // given.
        return (h >= 0 && h <= 23) ? h : 20;
    }

    static String cap(String s) {
        if (s == null || s.length() == 0) {
            return s;
        }
        return s.substring(0, 1).toUpperCase(Locale.ROOT) + s.substring(1);
    }

    /** Ajusta cal para dia/mes e diz se a data existe (checagem com Calendar não-lenient). */
    static boolean validDate(Calendar cal, int d, int mo) {
        if (d < 1 || d > 31 || mo < 1 || mo > 12) {
            return false;
        }
        // cal is the caller's Calendar, so leniency is switched off only for this check and always
        // restored in finally. Without that, later add() calls in resolveDay would run
        // non-lenient. A date that does not exist puts cal back where it was.
        long before = cal.getTimeInMillis();
        cal.setLenient(false);
        try { cal.set(Calendar.MONTH, mo - 1); cal.set(Calendar.DATE, d);
              // Calendar only validates fields when it recomputes. getTimeInMillis() forces that,
              // and a non-lenient Calendar throws for dates like 31/4 or 30/2.
              cal.getTimeInMillis(); return true; } // força a validação dos campos
        catch (Exception e) { cal.setTimeInMillis(before); return false; }
        finally { cal.setLenient(true); }
    }

    static boolean mentionsNight(String t) {
        if (t == null) return false;
        if (t.contains("da noite") || t.contains("à noite")
                || t.contains("de noite") || t.contains("pela noite")) return true;
        // "a noite" sozinho só conta sem letra colada antes
        return boundedContains(t, "a noite");
    }

    static boolean mentionsAfternoon(String t) {
        if (t == null) return false;
        if (t.contains("da tarde") || t.contains("à tarde")
                || t.contains("de tarde") || t.contains("pela tarde")) return true;
        return boundedContains(t, "a tarde");
    }
    /** true se `needle` aparece sem letra colada antes. */
    static boolean boundedContains(String t, String needle) {
        // Only the character before the needle is checked. "à noite" is matched directly in
        // mentionsNight, and this catches "a noite" at the start or after a space.
        for (int i = t.indexOf(needle); i >= 0; i = t.indexOf(needle, i + 1)) {
            char before = i > 0 ? t.charAt(i - 1) : ' ';
            if (!Character.isLetter(before)) return true;
        }
        return false;
    }

}

// Stand-in for Minecraft 1.20.1's net.minecraft.network.chat.MutableComponent (host not served by any registry).
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

/** A literal text or a translation key with arguments, plus appended siblings and a style. */
public class MutableComponent implements Component {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");

    private final String literal;  // null for translatable
    private final String key;      // null for literal
    private final Object[] args;
    public final List<Component> siblings = new ArrayList<>();
    public ChatFormatting style;

    private MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object[] args) {
        return new MutableComponent(null, key, args == null ? new Object[0] : args.clone());
    }

    public MutableComponent m_130940_(ChatFormatting style) {
        // Replaces the one stored format; Minecraft merges each format into the component's style,
        // so bold then red keeps both.
        this.style = style;
        return this;
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder b = new StringBuilder(literal != null ? literal : format(Language.m_128107_().m_6834_(key), args));
        for (Component c : siblings) b.append(c.getString());
        return b.toString();
    }

    /** Substitutes {@code %s} (next argument), {@code %n$s} (argument n) and {@code %%}. */
    private static String format(String pattern, Object[] args) {
        Matcher m = FORMAT.matcher(pattern);
        StringBuilder out = new StringBuilder();
        int next = 0, last = 0;
        while (m.find()) {
            out.append(pattern, last, m.start());
            last = m.end();
            String conv = m.group(2);
            if ("%".equals(conv)) {
                out.append('%');
                continue;
            }
            // An unknown conversion, or a missing argument below, stays as written here; Minecraft
            // instead drops all substitution and shows the whole translated text unchanged.
            if (!"s".equals(conv)) {
                out.append(m.group());
                continue;
            }
            int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            out.append(index >= 0 && index < args.length ? argText(args[index]) : m.group());
        }
        return out.append(pattern.substring(last)).toString();
    }

    private static String argText(Object arg) {
        return arg instanceof Component c ? c.getString() : String.valueOf(arg);
    }

    @Override
    public String toString() {
        return getString();
    }
}

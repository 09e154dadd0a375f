// Stand-in.
package com.comphenix.protocol.reflect;

import java.util.List;

public class StructureModifier<T> {
    private List<Object> fields;
    private Class<T> type;

    public StructureModifier(List<Object> fields, Class<T> type) { this.fields = fields; this.type = type; }

    public T read(int index) {
        for (Object field : fields) {
            if ((type == Object.class || type.isInstance(field)) && index-- == 0) {
                return type.cast(field);
            }
        }
        return null;
    }

    // Only the plain modifier writes
    public void write(int index, T value) {
        // Indexes all fields, while ProtocolLib counts only fields of the type.
        while (fields.size() <= index) {
            fields.add(null);
        }
        fields.set(index, value);
    }
}

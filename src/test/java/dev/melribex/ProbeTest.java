package dev.melribex;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ProbeTest {
    @Test
    void loadedThroughMixinLoader() {
        assertEquals("oak-mixin", getClass().getClassLoader().getName());
        assertEquals("oak-mixin", net.minecraft.class_3324.class.getClassLoader().getName());
    }
}

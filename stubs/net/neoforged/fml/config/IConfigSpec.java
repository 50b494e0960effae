// Stand-in for FML's IConfigSpec (net.neoforged.fml.config): a config specification a mod registers.
package net.neoforged.fml.config;

public interface IConfigSpec {}

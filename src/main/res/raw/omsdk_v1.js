// Placeholder for the Open Measurement SDK script the ads module injects into ad pages (not in this build).

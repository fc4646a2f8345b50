// Helper functions for the JavaScript routing and transformation rules. The script evaluator runs this
// file before a rules spec's own scripts; the rules shipped with the ESB call no helper function.
